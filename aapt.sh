#!/usr/bin/env bash
# Links the app's and the libraries' resources with aapt, makes R for each package, writes
# the jar classes of every AAR into target/classes and Robolectric's test config.
set -euo pipefail
t=target; mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for a in $t/aars/*.aar; do d=${a%.aar}; [ -d "$d" ] || { unzip -qo "$a" -d "$d"; [ -d "$d/res" ] && find "$d/res" -name "*.xml" -path "*values*" -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g; /android:lStar/d; s#<attr format="[^"]*" name="android:#<attr name="android:#' {} +; }
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "$OLDPWD/$d/classes.jar")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.torvibex\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
