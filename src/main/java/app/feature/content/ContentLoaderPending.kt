// Temporary: ContentLoader.kt beside this file does not compile yet (issue 7), and the binding of
// activity_publication, hence com.torvibex.DataBinderMapperImpl, names its class. This is that
// class with only its view constructor, so the mapper and the layouts build now. Delete this file
// (and its staged.list line) when ContentLoader.kt joins staged.list.
package app.feature.content

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ContentLoader(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs)
