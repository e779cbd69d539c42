/*
 * Builds a signage screen inside a FrameLayout from the publication that SessionManager holds, and
 * switches between it and ads. init stores the host callbacks, creates the SessionManager and
 * calls refresh. refresh clears the zone players and calls setupContent, which inflates either a
 * fixed-zone layout filled by setupZones or a custom layout where setupCustomZone places each
 * frame by screen percentages, with axes swapped for the two vertical orientations. Every
 * ContentPlayer built here goes into zonePlayers or adPlayers, and refreshAds, onAdsStateChanged,
 * refresh and onDestroy walk those lists to pause, resume or release playback. Screen size,
 * orientation, layout type and sync-leader role are read from the shared LayoutConfig object.
 */
package app.feature.content

import androidx.core.content.res.ResourcesCompat

import receivers.SyncPlayReceiver

import events.SyncEvent

import extensions.hide
import extensions.show

import sorting.OrderComparator

import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import app.core.model.Publication
import app.core.model.PublicationItem
import app.core.model.ZoneMenuItemDetails
import app.feature.content.image.ImageContent

import com.bumptech.glide.c_2

import util.AppState as LayoutConfig
import utils.LayoutUtils
import utils.ReceiverCompat
import utils.SessionManager
import utils.ZoneUtils

import listeners.AdsListener
import listeners.PublicationTrigger

import logging.Logger as AppLogger

import com.torvibex.R

import java.io.File

/**
 * Implements AdsListener itself, so the ad players it creates report back to onAdsStateChanged
 * here, which then forwards the same id to the host's listener.
 */
class ContentLoader(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    AdsListener {
    /**
     * Assigned only in init; setupZones, refreshAds and onAdsStateChanged use it with no
     * isInitialized check, so init has to run before any of them.
     */
    lateinit var sessionManager: SessionManager
    /**
     * Assigned only when the publication has a menuId. setupCustomViewBackground, setupCustomZone
     * and addTextZone all add frames to it, and onDestroy checks isInitialized before clearing it.
     */
    lateinit var frameLayout: FrameLayout
    lateinit var liveAdsFrameLayout: FrameLayout
    /**
     * The three zone cards are assigned only in the no-menuId branch. setupZones casts their
     * layoutParams to ConstraintLayout.LayoutParams, so each fixed layout has to place them
     * directly in a ConstraintLayout.
     */
    lateinit var zoneOne: CardView
    lateinit var zoneTwo: CardView
    lateinit var zoneThree: CardView
    lateinit var adsZone: CardView

    /**
     * Holds every non-ad player: zone views, backgrounds, fixed items, dietary icons and text
     * zones. refresh releases and empties this list, while onAdsStateChanged resumes the players
     * in it after a full-screen ad.
     */
    val zonePlayers: ArrayList<ContentPlayer> = arrayListOf()
    /**
     * Filled by createAdView and createSecondaryAdView. It is emptied only when ad id 1 finishes
     * and in onDestroy, because refresh leaves it alone.
     */
    val adPlayers: ArrayList<ContentPlayer> = arrayListOf()

    lateinit var onPublicationTrigger: PublicationTrigger
    lateinit var onAdsListener: AdsListener

    /**
     * A new receiver is built on every refresh of a non-leader. receiverRegistered records whether
     * the current instance is registered, so refresh can unregister it before replacing it.
     */
    lateinit var receiver: SyncPlayReceiver
    var receiverRegistered = false

    /**
     * Added in vertical_left and subtracted in vertical_right when addTextZone sets the x of a
     * text frame.
     */
    var scaleOffset = 0

    /**
     * The layout type goes into the shared LayoutConfig before inflation because setupZones reads
     * it from there. When publication, layout or value is null, toString on the null result stores
     * the string "null", which selects the default content_loader layout.
     */
    private fun setupContent(publication: Publication?) {
        LayoutConfig.layoutType = publication?.layout?.value.toString()

        // With no menuId, one of three fixed-zone layouts is chosen by layout type. Any other type
        // string, including "null", falls through to content_loader.
        val menuId = publication?.menuId
        if (menuId == null) {
            if (LayoutConfig.layoutType == "three-section-h") {
                inflate(context, R.layout.content_loader_three_section, this)
            } else if (LayoutConfig.layoutType == "three-section-borders-h") {
                inflate(context, R.layout.content_loader_three_section_borders, this)
            } else {
                inflate(context, R.layout.content_loader, this)
            }

            // Each of the three fixed layouts has to contain all five of these ids, because the
            // same lookups run whichever layout was inflated.
            zoneOne =
                findViewById(R.id.cardViewZoneOne)
            zoneTwo =
                findViewById(R.id.cardViewZoneTwo)
            zoneThree =
                findViewById(R.id.cardViewZoneThree)
            liveAdsFrameLayout =
                findViewById(R.id.frameLayoutLiveAds)
            adsZone =
                findViewById(R.id.cardViewDynamicAds)

            // setupZones needs the zone cards and adsZone assigned above, because it uses them
            // directly.
            setupZones(publication)
        } else {
            // A menuId selects the custom layout, where every element is an absolutely positioned
            // child of mFrameLayout rather than a fixed card.
            inflate(context, R.layout.content_loader_custom, this)

            frameLayout =
                findViewById(R.id.mFrameLayout)
            liveAdsFrameLayout =
                findViewById(R.id.frameLayoutLiveAds)
            adsZone =
                findViewById(R.id.cardViewDynamicAds)

            // setupCustomZone needs frameLayout assigned first, because every step in it adds
            // children to that view.
            setupCustomZone(publication)
        }
    }

    /**
     * Wraps a full-screen background player in its own frame, sized to the whole screen in every
     * orientation. Only the origin changes: LayoutUtils.invertedY(0, 100) gives y for
     * vertical_left, and invertedX(0, 100) gives x for vertical_right.
     */
    private fun setupCustomViewBackground(file: File) {
        val frameLayout1 = FrameLayout(context)
        // Orientation strings are compared exactly. Any value other than the three handled here
        // leaves the frame with no size and no child.
        if (LayoutConfig.orientation == "horizontal") {
            frameLayout1.layoutParams =
                FrameLayout.LayoutParams(LayoutConfig.screenWidth, LayoutConfig.screenHeight)
            frameLayout1.x = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), 0F)
            frameLayout1.y =
                LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), 0F)
            val backgroundView =
                createBackgroundView(
                    file,
                    LayoutConfig.screenWidth,
                    LayoutConfig.screenHeight
                )
            frameLayout1.addView(backgroundView)
        } else if (LayoutConfig.orientation == "vertical_left") {
            frameLayout1.layoutParams = FrameLayout.LayoutParams(
                LayoutConfig.screenWidth,
                LayoutConfig.screenHeight
            )
            frameLayout1.x = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), 0F)
            frameLayout1.y =
                LayoutUtils.invertedY(0F, 100F)
            val backgroundView =
                createBackgroundView(
                    file,
                    LayoutConfig.screenWidth,
                    LayoutConfig.screenHeight
                )
            frameLayout1.addView(backgroundView)
        } else if (LayoutConfig.orientation == "vertical_right") {
            frameLayout1.layoutParams =
                FrameLayout.LayoutParams(
                    LayoutConfig.screenWidth,
                    LayoutConfig.screenHeight
                )
            frameLayout1.x = LayoutUtils.invertedX(0F, 100F)
            frameLayout1.y =
                LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), 0F)
            val backgroundView =
                createBackgroundView(
                    file,
                    LayoutConfig.screenWidth,
                    LayoutConfig.screenHeight
                )
            frameLayout1.addView(backgroundView)
        }
        // The frame is added even when no orientation matched. setupCustomZone calls this before
        // adding any overlay, and a FrameLayout draws later children on top, so the background
        // sits beneath everything else.
        frameLayout.addView(frameLayout1)
    }

    /**
     * Builds the custom layout in a fixed order: background, widget zones, prices, calories,
     * descriptions, dietary icons, then names. Because later children draw over earlier ones, item
     * names end up topmost.
     */
    private fun setupCustomZone(publication: Publication?) {
        val publicationItems: List<PublicationItem>?

        // 1. Setup Full Screen Custom Background Image
        if (publication?.menuDetails != null && publication.menuDetails?.backgroundImage?.isNotEmpty() == true) {
            val backgroundImageUrl = publication.menuDetails?.backgroundImage
            val backgroundImageId = publication.menuDetails?.backgroundImageId

            val imageId = if (backgroundImageId.isNullOrEmpty()) {
                backgroundImageUrl?.split("/")?.get(4).orEmpty()
            } else {
                backgroundImageId
            }

            val file = LayoutUtils.getLocalFile(context, backgroundImageUrl.orEmpty(), imageId)
            setupCustomViewBackground(file)
        }

        // 2. Setup Custom Widget Overlays (ZoneDetails)
        publicationItems = publication?.publicationItems?.sortedWith(OrderComparator(9))
        if (publicationItems != null) {
            for (i in publicationItems) {
                // An item is placed only if it has zone details, those details are not
                // soft-deleted, and its menuId matches the publication's own. All other items are
                // skipped silently.
                if (i.zoneDetails != null && i.zoneDetails?.deletedAt == null) {
                    if (publication?.menuId == i.zoneDetails?.menuId) {
                        val frameLayout1 = FrameLayout(context)

                        // Horizontal uses the zone's width, height, left and top against the
                        // matching screen axes. The same sizes are computed again for
                        // createFixedItemView, so the player and its frame agree.
                        if (LayoutConfig.orientation == "horizontal") {
                            val width = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.zoneDetails!!.width).toInt()
                            val height = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.zoneDetails!!.height).toInt()
                            frameLayout1.layoutParams = FrameLayout.LayoutParams(width, height)

                            frameLayout1.x = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.zoneDetails!!.left)
                            frameLayout1.y = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.zoneDetails!!.top)

                            val playerView: View = createFixedItemView(
                                i,
                                LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.zoneDetails!!.width).toInt(),
                                LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.zoneDetails!!.height).toInt()
                            )
                            frameLayout1.addView(playerView)

                        } else if (LayoutConfig.orientation == "vertical_left") {
                            val w = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.zoneDetails!!.height).toInt()
                            val hVal = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.zoneDetails!!.width).toInt()
                            frameLayout1.layoutParams = FrameLayout.LayoutParams(w, hVal)

                            frameLayout1.x = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.zoneDetails!!.top)
                            frameLayout1.y = LayoutUtils.invertedY(i.zoneDetails!!.left, i.zoneDetails!!.width)

                            val playerView: View = createFixedItemView(
                                i,
                                LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.zoneDetails!!.height).toInt(),
                                LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.zoneDetails!!.width).toInt()
                            )
                            frameLayout1.addView(playerView)

                        } else if (LayoutConfig.orientation == "vertical_right") {
                            val w = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.zoneDetails!!.height).toInt()
                            val hVal = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.zoneDetails!!.width).toInt()
                            frameLayout1.layoutParams = FrameLayout.LayoutParams(w, hVal)

                            frameLayout1.x = LayoutUtils.invertedX(i.zoneDetails!!.top, i.zoneDetails!!.height)
                            frameLayout1.y = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.zoneDetails!!.left)

                            val playerView: View = createFixedItemView(
                                i,
                                LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.zoneDetails!!.height).toInt(),
                                LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.zoneDetails!!.width).toInt()
                            )
                            frameLayout1.addView(playerView)
                        }
                        // Added even when no orientation matched, in which case the frame is empty
                        // and has no size.
                        frameLayout.addView(frameLayout1)
                    }
                }
            }
        }

        // 3. Setup Dynamic Zone Texts & Labels
        val menuItems = publication?.menuDetails?.menuItems?.sortedWith(OrderComparator(10))
        if (menuItems != null) {
            for (i in menuItems) {
                // An item with a null or empty price list gets no frame at all, unlike the other
                // text groups, which always call addTextZone.
                if (i.posCustomId?.prices?.isNotEmpty() == true) {
                    addTextZone(
                        i,
                        i.posCustomId?.prices?.get(0)?.price,
                        i.posCustomId?.prices?.get(0)?.status,
                        i.fontSize,
                        i.fontFamily,
                    )
                }
            }
        }

        // Calories, descriptions and names pass the fixed status "in_stock", so their text is
        // never replaced by "OUT". addTextZone still skips the label when the text is null.
        val menuItemCalories = publication?.menuDetails?.menuItemCalories?.sortedWith(OrderComparator(11))
        if (menuItemCalories != null) {
            for (i in menuItemCalories) {
                addTextZone(
                    i,
                    i.posCustomId?.calories,
                    "in_stock",
                    i.fontSize,
                    i.fontFamily
                )
            }
        }

        // Descriptions are added after calories, so a description that overlaps a calorie label
        // draws over it.
        val menuItemsDescription = publication?.menuDetails?.menuItemDescription?.sortedWith(OrderComparator(12))
        if (menuItemsDescription != null) {
            for (i in menuItemsDescription) {
                addTextZone(
                    i,
                    i.posCustomId?.description,
                    "in_stock",
                    i.fontSize,
                    i.fontFamily
                )
            }
        }

        // Dietary icons are square, with each side equal to the item's font size in pixels, and
        // are placed with the same axis swap that text zones use.
        val menuItemDietaryOptions = publication?.menuDetails?.menuItemDietaryOptions?.sortedWith(OrderComparator(13))

        if (menuItemDietaryOptions != null) {
            for (i in menuItemDietaryOptions) {
                // Items with no dietary option add nothing. Items with an option but no fontSize
                // still add a frame, but it is empty and unsized.
                if (i.posCustomId?.dietaryOptions != null) {
                    val frameLayout1 = FrameLayout(context)
                    // The pixel size also sets how far the icon is pulled in from the far edge in
                    // the vertical orientations.
                    if (i.fontSize != null) {
                        val size = LayoutUtils.getFontSizePx(context, i.fontSize!!).toInt()

                        if (LayoutConfig.orientation == "horizontal") {
                            frameLayout1.layoutParams = FrameLayout.LayoutParams(size, size)
                            frameLayout1.x = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.left)
                            frameLayout1.y = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.top)

                            val iconView: View = createDietaryIconView(size, size, i.posCustomId?.dietaryOptions!!)
                            frameLayout1.addView(iconView)

                        } else if (LayoutConfig.orientation == "vertical_left") {
                            frameLayout1.layoutParams = FrameLayout.LayoutParams(size, size)
                            frameLayout1.x = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.top)
                            // Measures left from the bottom of the screen and subtracts the icon's
                            // own size. For example, with a screen height of 1080, a size of 40
                            // and percentOf giving 100, y is 1080 - 40 - 100 = 940.
                            frameLayout1.y = (LayoutConfig.screenHeight - size - (LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.left))).toFloat()

                            val iconView: View = createDietaryIconView(size, size, i.posCustomId?.dietaryOptions!!)
                            frameLayout1.addView(iconView)

                        } else if (LayoutConfig.orientation == "vertical_right") {
                            frameLayout1.layoutParams = FrameLayout.LayoutParams(size, size)
                            // The mirror of vertical_left on the x axis: top is measured from the
                            // right edge, less the icon's size.
                            frameLayout1.x = (LayoutConfig.screenWidth - size - (LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.top))).toFloat()
                            frameLayout1.y = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.left)

                            val iconView: View = createDietaryIconView(size, size, i.posCustomId?.dietaryOptions!!)
                            frameLayout1.addView(iconView)
                        }
                    }
                    // Added whenever the item has a dietary option, even if fontSize was null and
                    // the frame is still empty.
                    frameLayout.addView(frameLayout1)
                }
            }
        }

        // Names are added last, so they draw over every other overlay.
        val menuItemsName = publication?.menuDetails?.menuItemNames?.sortedWith(OrderComparator(14))
        if (menuItemsName != null) {
            for (i in menuItemsName) {
                addTextZone(
                    i,
                    i.posCustomId?.itemName,
                    "in_stock",
                    i.fontSize,
                    i.fontFamily
                )
            }
        }

        // The details view is shown only for a non-null publication with no menuDetails and a
        // publicationItems list that is present but empty. A null list does not count as empty
        // here.
        val menuEmpty = publication?.menuDetails == null && (publication != null) && publication.publicationItems?.isEmpty() == true
        if (menuEmpty) {
            if (::onPublicationTrigger.isInitialized) {
                onPublicationTrigger.showDetails()
            }
        }
    }

    /**
     * Handles two publication types. "publication" fills one to three zone cards according to the
     * item count, and "ads" puts a full-screen ad player into adsZone. Any other type only sets
     * the black card backgrounds at the end.
     */
    private fun setupZones(publication: Publication?) {
        val type = publication?.type
        // The type has to be exactly "publication". A null publication or any other string skips
        // zone filling.
        if (publication != null && type == "publication") {
            val zoneOneLayoutParams =
                zoneOne.layoutParams as ConstraintLayout.LayoutParams
            val zoneTwoLayoutParams =
                zoneTwo.layoutParams as ConstraintLayout.LayoutParams
            val zoneThreeLayoutParams =
                zoneThree.layoutParams as ConstraintLayout.LayoutParams

            // Only counts of 1, 2 or 3 show zones. Any other count leaves every card as inflated,
            // but the layout params are still written back and the event below is still sent.
            when (publication.publicationItems.size) {
                1 -> {
                    zoneOne.show()
                    // R is set to 1F here, and the two- and three-zone cases below set it to other
                    // values.
                    zoneOneLayoutParams.R = 1F
                    val publicationItem1 = ZoneUtils.getZoneItem(publication, 1)
                    val width = ZoneUtils.getZoneWidth(1)
                    val height = ZoneUtils.getZoneHeight(1)
                    val sectionOneView = createZoneView(publicationItem1, width, height)
                    zoneOne.addView(sectionOneView)
                }

                2 -> {
                    zoneOne.show()
                    zoneTwo.show()

                    // In each two-zone case the two values add up to 1, for example 0.71875 +
                    // 0.28125. A layout type not listed here keeps the R values from the inflated
                    // XML.
                    when (LayoutConfig.layoutType) {
                        "h_fifty_fifty", "v_fifty_fifty" -> {
                            zoneOneLayoutParams.R = 0.5F
                            zoneTwoLayoutParams.R = 0.5F
                        }

                        "two-section-h" -> {
                            // For v_two_by_three and v_three_by_two, vertical_left assigns the
                            // values in the opposite order to the other orientations.
                            zoneOneLayoutParams.R = 0.71875F
                            zoneTwoLayoutParams.R = 0.28125F
                        }

                        "v_two_by_three" -> {
                            if (LayoutConfig.orientation == "vertical_left") {
                                zoneOneLayoutParams.R = 0.3671875F
                                zoneTwoLayoutParams.R = 0.6328125F
                            } else {
                                zoneOneLayoutParams.R = 0.6328125F
                                zoneTwoLayoutParams.R = 0.3671875F
                            }
                        }

                        "v_three_by_two" -> {
                            if (LayoutConfig.orientation == "vertical_left") {
                                zoneOneLayoutParams.R = 0.7057292F
                                zoneTwoLayoutParams.R = 0.2942708F
                            } else {
                                zoneOneLayoutParams.R = 0.2942708F
                                zoneTwoLayoutParams.R = 0.7057292F
                            }
                        }
                    }

                    // In vertical_right the item order is reversed: item 2 goes into zoneOne and
                    // item 1 into zoneTwo. Each item still keeps its own width and height from
                    // ZoneUtils.
                    if (LayoutConfig.orientation == "vertical_right") {
                        val publicationItem2 = ZoneUtils.getZoneItem(publication, 2)
                        val width = ZoneUtils.getZoneWidth(2)
                        val height = ZoneUtils.getZoneHeight(2)
                        val sectionOneView = createZoneView(publicationItem2, width, height)
                        val publicationItem1 = ZoneUtils.getZoneItem(publication, 1)
                        val width1 = ZoneUtils.getZoneWidth(1)
                        val height1 = ZoneUtils.getZoneHeight(1)
                        val sectionTwoView = createZoneView(publicationItem1, width1, height1)
                        zoneOne.addView(sectionOneView)
                        zoneTwo.addView(sectionTwoView)
                    } else {
                        val publicationItem1 = ZoneUtils.getZoneItem(publication, 1)
                        val width1 = ZoneUtils.getZoneWidth(1)
                        val height1 = ZoneUtils.getZoneHeight(1)
                        val sectionOneView = createZoneView(publicationItem1, width1, height1)
                        val publicationItem2 = ZoneUtils.getZoneItem(publication, 2)
                        val width2 = ZoneUtils.getZoneWidth(2)
                        val height2 = ZoneUtils.getZoneHeight(2)
                        val sectionTwoView = createZoneView(publicationItem2, width2, height2)
                        zoneOne.addView(sectionOneView)
                        zoneTwo.addView(sectionTwoView)
                    }
                }

                3 -> {
                    zoneOne.show()
                    zoneTwo.show()
                    zoneThree.show()

                    // Only the two equal-thirds layout types set R, to 0.3333 each, a total of
                    // 0.9999. Any other three-item layout keeps the XML values.
                    if (LayoutConfig.layoutType == "h_three_equal" || LayoutConfig.layoutType == "v_three_equal") {
                        zoneOneLayoutParams.R = 0.3333F
                        zoneTwoLayoutParams.R = 0.3333F
                        zoneThreeLayoutParams.R = 0.3333F
                    }

                    // In vertical_right the three items are reversed as well, so item 3 goes into
                    // zoneOne and item 1 into zoneThree.
                    if (LayoutConfig.orientation == "vertical_right") {
                        val publicationItem3 = ZoneUtils.getZoneItem(publication, 3)
                        val publicationItem3Width = ZoneUtils.getZoneWidth(3)
                        val publicationItem3Height = ZoneUtils.getZoneHeight(3)
                        val sectionOneView =
                            createZoneView(publicationItem3, publicationItem3Width, publicationItem3Height)
                        val publicationItem2 = ZoneUtils.getZoneItem(publication, 2)
                        val publicationItem2Width = ZoneUtils.getZoneWidth(2)
                        val publicationItem2Height = ZoneUtils.getZoneHeight(2)
                        val sectionTwoView =
                            createZoneView(publicationItem2, publicationItem2Width, publicationItem2Height)
                        val publicationItem1 = ZoneUtils.getZoneItem(publication, 1)
                        val publicationItem1Width = ZoneUtils.getZoneWidth(1)
                        val publicationItem1Height = ZoneUtils.getZoneHeight(1)
                        val sectionThreeView =
                            createZoneView(publicationItem1, publicationItem1Width, publicationItem1Height)
                        zoneOne.addView(sectionOneView)
                        zoneTwo.addView(sectionTwoView)
                        zoneThree.addView(sectionThreeView)
                    } else {
                        val publicationItem1 = ZoneUtils.getZoneItem(publication, 1)
                        val publicationItem1Width = ZoneUtils.getZoneWidth(1)
                        val publicationItem1Height = ZoneUtils.getZoneHeight(1)
                        val sectionOneView =
                            createZoneView(publicationItem1, publicationItem1Width, publicationItem1Height)
                        val publicationItem2 = ZoneUtils.getZoneItem(publication, 2)
                        val publicationItem2Width = ZoneUtils.getZoneWidth(2)
                        val publicationItem2Height = ZoneUtils.getZoneHeight(2)
                        val sectionTwoView =
                            createZoneView(publicationItem2, publicationItem2Width, publicationItem2Height)
                        val publicationItem3 = ZoneUtils.getZoneItem(publication, 3)
                        val publicationItem3Width = ZoneUtils.getZoneWidth(3)
                        val publicationItem3Height = ZoneUtils.getZoneHeight(3)
                        val sectionThreeView =
                            createZoneView(publicationItem3, publicationItem3Width, publicationItem3Height)
                        zoneOne.addView(sectionOneView)
                        zoneTwo.addView(sectionTwoView)
                        zoneThree.addView(sectionThreeView)
                    }
                }
            }

            // The params are assigned back after they have been changed, because assigning
            // layoutParams makes the view request a new layout. Changing the object alone does
            // not.
            zoneOne.layoutParams = zoneOneLayoutParams
            zoneTwo.layoutParams = zoneTwoLayoutParams
            zoneThree.layoutParams = zoneThreeLayoutParams

            // Logs a "layout_mismatch" event holding the display id and the item count. Nothing is
            // logged when no display is stored or it has no id.
            val display = sessionManager.getDisplay()
            if (display != null) {
                val displayId = display.displayId
                if (displayId != null) {
                    val bundle = Bundle()
                    bundle.putString("display_id", displayId)
                    bundle.putString("message", "Fixed zone but getting publication items " + publication.publicationItems?.size.toString())
                    if (c_2.b) {
                        c_2.a?.logEvent("layout_mismatch", bundle)
                    }
                }
            }
        } else if (publication != null && type == "ads") {
            // An ads publication uses only item 1, sized to the full screen from LayoutConfig, and
            // placed in adsZone.
            val publicationItem1 = ZoneUtils.getZoneItem(publication, 1)
            val width = LayoutConfig.screenWidth
            val height = LayoutConfig.screenHeight
            val sectionOneView = createAdView(publicationItem1, width, height)
            adsZone.addView(sectionOneView)
        }

        // Runs for any publication, including null, so the three cards have to be assigned, which
        // they always are when setupZones is reached.
        zoneOne.setCardBackgroundColor(Color.BLACK)
        zoneTwo.setCardBackgroundColor(Color.BLACK)
        zoneThree.setCardBackgroundColor(Color.BLACK)
    }

    /**
     * Inflates a fresh player container on each call. It passes true as the second argument, where
     * createSecondaryAdView names that argument isAd, and passes adsId 1 with this view as
     * listener, so finishing the ad calls onAdsStateChanged(1) here.
     */
    fun createAdView(
        publicationItem: PublicationItem,
        width: Int,
        height: Int,
    ): View {
        // Passing null as root means no layout params come from a parent. The caller decides where
        // the returned view goes.
        val view = inflate(context, R.layout.content_player_zone, null)

        val contentPlayer: ContentPlayer = view.findViewById(R.id.contentPlayer)
        contentPlayer.setContent(
            publicationItem,
            true,
            adsId = 1,
            onPublicationTrigger = onPublicationTrigger,
            listener = this@ContentLoader,
            width = width,
            height = height
        )
        // Tracked separately from zone players so that onAdsStateChanged(1) can release only the
        // ad players.
        adPlayers.add(contentPlayer)
        return view
    }

    /**
     * Shows the stored ads publication full-screen over the zones. If no ads publication is
     * stored, it does nothing.
     */
    fun refreshAds() {
        val publication = sessionManager.getAdsPublication()

        if (publication != null) {
            // The details view is hidden only when there is no regular publication, so the ad is
            // not covered by it.
            if (sessionManager.getPublication() == null) {
                if (::onPublicationTrigger.isInitialized) {
                    onPublicationTrigger.hideDetails()
                }
            }

            // Zone players are paused here, and onAdsStateChanged(1) resumes the paused ones.
            // Players that cannot pause are left running.
            for (i in zonePlayers) {
                i.pausePlayback()
            }
            adsZone.show()
            val publicationItem = ZoneUtils.getZoneItem(publication, 1)
            val width = LayoutConfig.screenWidth
            val height = LayoutConfig.screenHeight
            val sectionOneView =
                createAdView(publicationItem, width, height)
            // Each call adds another ad view without removing the ones already there.
            // onAdsStateChanged(1) removes them all at once.
            adsZone.addView(sectionOneView)
        }
    }

    /**
     * A plain zone player with no ad flag and no listener, so finishing content in it never
     * reaches onAdsStateChanged.
     */
    fun createZoneView(
        publicationItem: PublicationItem,
        width: Int,
        height: Int,
    ): View {
        val view = inflate(context, R.layout.content_player_zone, null)

        val contentPlayer: ContentPlayer = view.findViewById(R.id.contentPlayer)
        contentPlayer.setContent(
            publicationItem = publicationItem,
            onPublicationTrigger = onPublicationTrigger,
            width = width,
            height = height
        )
        // Registered so that refresh and onDestroy release its playback and onAdsStateChanged can
        // resume it.
        zonePlayers.add(contentPlayer)
        return view
    }

    /**
     * Builds the player's content by hand instead of through setContent, choosing video or image
     * from the file extension's MIME type.
     */
    fun createBackgroundView(
        file: File,
        width: Int,
        height: Int,
    ): View {
        val view = inflate(context, R.layout.content_player_zone, null)

        val contentPlayer: ContentPlayer = view.findViewById(R.id.contentPlayer)

        // An unknown extension gives a null MIME type, and toString turns it into "null", which
        // routes the file to the image path. For example, "mp4" maps to "video/mp4" and takes the
        // video path.
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension)
        val contentType = mimeType.toString()
        // This local context shadows the view's own context for the inflations below.
        val context: Context = contentPlayer.context!!

        // The prefix check ignores case, so any "video/..." type selects the video layout.
        if (contentType.startsWith("video", true)) {
            contentPlayer.currentView = inflate(context, R.layout.video_view_zone, null)

            val container = contentPlayer.currentView?.findViewById<LinearLayout>(R.id.imageContainer)
            // setLayoutSize takes height before width here, and the same order is used in every
            // call in this class.
            LayoutUtils.setLayoutSize(container!!, height, width)

            contentPlayer.videoContent = contentPlayer.currentView?.findViewById(R.id.videoContent)
            contentPlayer.videoContent?.playVideo(file, contentPlayer.currentView, null, null, 1)
            contentPlayer.container.addView(contentPlayer.currentView)
        } else {
            // For images, currentView is not set, so onAdsStateChanged does not treat this player
            // as a paused video.
            val imageView = inflate(context, R.layout.image_view_zone, null)
            val container = imageView.findViewById<LinearLayout>(R.id.imageContainer)
            LayoutUtils.setLayoutSize(container!!, height, width)
            val contentLoaderImage = imageView.findViewById<ImageContent>(R.id.imageContentLive)
            contentLoaderImage.showImage(file)
            contentPlayer.container.addView(imageView)
        }

        // Background players sit in zonePlayers with the zones, so refresh and onDestroy release
        // them as well.
        zonePlayers.add(contentPlayer)
        return view
    }

    /**
     * The same as createZoneView except that isBorderEnabled is true. It is used for the widget
     * zones placed in custom layouts.
     */
    fun createFixedItemView(
        it: PublicationItem,
        width: Int,
        height: Int,
    ): View {
        val view = inflate(context, R.layout.content_player_zone, null)

        val contentPlayer: ContentPlayer = view.findViewById(R.id.contentPlayer)
        contentPlayer.setContent(
            publicationItem = it,
            onPublicationTrigger = onPublicationTrigger,
            width = width,
            height = height,
            isBorderEnabled = true
        )
        // Tracked as a zone player, so it is paused during full-screen ads and released on
        // refresh.
        zonePlayers.add(contentPlayer)
        return view
    }

    /**
     * Shows one of three built-in icons for "egg", "veg" or "non-veg". Any other string still adds
     * an empty image container.
     */
    fun createDietaryIconView(width: Int, height: Int, type: String): View {
        val view = inflate(context, R.layout.content_player_zone, null)
        val contentPlayer: ContentPlayer = view.findViewById(R.id.contentPlayer)

        // Sets the size directly on the player because setContent, which otherwise supplies it, is
        // not called here.
        contentPlayer.contentWidth = width
        contentPlayer.contentHeight = height

        val imageView = inflate(contentPlayer.context, R.layout.image_view_zone, null)
        val container = imageView.findViewById<LinearLayout>(R.id.imageContainer)
        LayoutUtils.setLayoutSize(container!!, height, width)

        val contentLoaderImage = imageView.findViewById<ImageContent>(R.id.imageContentLive)
        // Matching is exact and case-sensitive.
        when (type) {
            "egg" -> {
                contentLoaderImage.showDrawable(R.drawable.ic_egg)
            }
            "veg" -> {
                contentLoaderImage.showDrawable(R.drawable.ic_veg)
            }
            "non-veg" -> {
                contentLoaderImage.showDrawable(R.drawable.ic_non_veg)
            }
        }
        // The icon player is added to zonePlayers, so refresh releases it along with the rest.
        contentPlayer.container.addView(imageView)
        zonePlayers.add(contentPlayer)
        return view
    }

    /**
     * Uses adsId 2, so when this ad finishes onAdsStateChanged takes the live-ads branch. It is
     * used only by refreshLiveAds.
     */
    fun createSecondaryAdView(
        publicationItem: PublicationItem,
        width: Int,
        height: Int,
    ): View {
        val view = inflate(context, R.layout.content_player_zone, null)

        val contentPlayer: ContentPlayer = view.findViewById(R.id.contentPlayer)
        // Passes this view as listener, so finishing the ad calls back into this class rather than
        // straight to the host.
        contentPlayer.setContent(
            publicationItem = publicationItem,
            isAd = true,
            adsId = 2,
            onPublicationTrigger = onPublicationTrigger,
            listener = this@ContentLoader,
            width = width,
            height = height
        )
        // Kept in adPlayers, but only id 1 empties that list. A live ad's player stays there until
        // an id 1 ad ends or onDestroy runs.
        adPlayers.add(contentPlayer)
        return view
    }

    /**
     * Runs when an ad player reports that it has finished. It restores the view for that ad id,
     * then forwards the id to the host, and the sync leader also broadcasts adsFinished to its
     * group.
     */
    override fun onAdsStateChanged(adsId: Int) {
        // With no regular publication, the details view that refreshAds hid is shown again.
        if (sessionManager.getPublication() == null) {
            if (::onPublicationTrigger.isInitialized) {
                onPublicationTrigger.showDetails()
            }
        }

        // Id 1 removes the full-screen ad players and restores zone playback. Id 2 only hides
        // the live-ads layer, and only if a live-ads publication is still stored.
        when (adsId) {
            1 -> {
                for (it in adPlayers) {
                    it.clearPlayback()
                }
                adPlayers.clear()
                adsZone.removeAllViews()
                adsZone.hide()

                // Resumption is tried in order: a paused video player, then a paused live-TV
                // widget. Only a sync leader restarts any other player, including paused ones that
                // have neither.
                for (it in zonePlayers) {
                    // isPaused is cleared before resuming so that a later pause sees a consistent
                    // state.
                    if (it.currentView != null && it.isPaused) {
                        it.isPaused = false
                        // resume the paused video player
                        val videoPlayer = it.videoContent?.player
                        if (videoPlayer != null) {
                            videoPlayer.play()
                        }

                    } else if (it.widgetLiveTV != null && it.isPaused) {
                        // Live TV resumes by restoring the widget's own stored volume rather than
                        // by calling play.
                        it.isPaused = false
                        val ytPlayer = it.widgetLiveTV?.player
                        if (ytPlayer != null) ytPlayer.setVolume(it.widgetLiveTV!!.volume)

                    } else if (LayoutConfig.isSyncLeader) {
                        // Only the leader restarts content, so followers wait for the sync
                        // broadcast that their receiver picks up.
                        it.checkNextContent("restartPlaying")
                    }
                }
            }

            2 -> {
                if (sessionManager.getLiveAdsPublication() != null) {
                    liveAdsFrameLayout.hide()
                }
            }
        }

        // This runs for every id, including ids other than 1 and 2, which skip the view changes
        // above.
        onAdsListener.onAdsStateChanged(adsId)

        // Only the leader sends adsFinished, and only when a sync group is stored.
        if (LayoutConfig.isSyncLeader) {
            val mPublication = sessionManager.getSyncGroup()
            if (mPublication != null) {
                // The event carries the stored group's syncGroup value, so other screens in the
                // same group can react.
                SyncEvent("adsFinished", mPublication.syncGroup).send()
            }
        }
    }

    /** Plays the stored live-ads publication once, on the live-ads layer over the zones. */
    fun refreshLiveAds() {
        // Any earlier live-ad view is removed before the new one is added, so at most one is
        // shown.
        val publication = sessionManager.getLiveAdsPublication() ?: return
        liveAdsFrameLayout.removeAllViews()
        liveAdsFrameLayout.show()
        liveAdsFrameLayout.addView(
            createSecondaryAdView(ZoneUtils.getZoneItem(publication, 1), LayoutConfig.screenWidth, LayoutConfig.screenHeight)
        )
    }

    /** The host screen's name for onDestroy. */
    fun clear() = onDestroy()

    /**
     * Releases playback before removing views, so players stop before they are detached. It guards
     * every lateinit field, so it can run before init or before any layout has been inflated.
     */
    fun onDestroy() {
        for (it in zonePlayers) {
            it.clearPlayback()
        }
        zonePlayers.clear()
        for (it in adPlayers) {
            it.clearPlayback()
        }
        adPlayers.clear()

        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // call is wrapped and the error is logged instead.
        try {
            if (::receiver.isInitialized) {
                context.unregisterReceiver(receiver)
                receiverRegistered = false
            }
        } catch (ex: Exception) {
            AppLogger.error(ex, "ContentLoader > onDestroy > exception=${ex.message}")
        }

        // Only the fields that the last setupContent branch assigned are initialized, so each one
        // is checked before it is cleared.
        if (::frameLayout.isInitialized) frameLayout.removeAllViews()
        if (::adsZone.isInitialized) adsZone.removeAllViews()
        if (::zoneOne.isInitialized) zoneOne.removeAllViews()
        if (::zoneTwo.isInitialized) zoneTwo.removeAllViews()
        if (::zoneThree.isInitialized) zoneThree.removeAllViews()
        // Finally removes the inflated layout itself, leaving this view empty.
        removeAllViews()
    }

    /**
     * Rebuilds the whole screen from the stored publication. It toggles the details view, releases
     * the zone players, removes the inflated layout and inflates it again. Ad players and their
     * views are not touched.
     */
    fun refresh() {
        if (::sessionManager.isInitialized) {
            if (sessionManager.getPublication() == null) {
                if (::onPublicationTrigger.isInitialized) {
                    onPublicationTrigger.showDetails()
                }
            } else {
                if (::onPublicationTrigger.isInitialized) {
                    onPublicationTrigger.hideDetails()
                }
            }

            // Zone players are released before removeAllViews, so their playback stops before
            // their views are detached.
            for (i in zonePlayers) {
                i.clearPlayback()
            }
            zonePlayers.clear()
            // Removing views here lets setupContent inflate a fresh layout without duplicate zone
            // cards.
            removeAllViews()
            setupContent(sessionManager.getPublication())
        } else {
            if (::onPublicationTrigger.isInitialized) {
                onPublicationTrigger.showDetails()
            }
        }

        if (!LayoutConfig.isSyncLeader) {
            // The receiver an earlier refresh registered is released before it is replaced.
            if (::receiver.isInitialized && receiverRegistered) {
                context.unregisterReceiver(receiver)
                receiverRegistered = false
            }
            // A fresh receiver replaces the previous one on each refresh. Sync leaders never
            // create or register one.
            receiver = SyncPlayReceiver(5, this)

            // The instance was just built and never registered, so this call throws
            // IllegalArgumentException, which is caught and logged.
            try {
                context.unregisterReceiver(receiver)
            } catch (ex: IllegalArgumentException) {
                AppLogger.error(ex, "Receiver not registered")
            }

            // The flag is still false here whether or not an earlier receiver existed, so every
            // non-leader refresh registers the new receiver for the "sync_play" action.
            if (!receiverRegistered) {
                receiverRegistered = true
                val filter = IntentFilter().apply {
                    addAction("sync_play")
                }

                // On API 33 and above, registration goes through ReceiverCompat, and older
                // versions use the plain Context call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.register(context, receiver, filter)
                } else {
                    context.registerReceiver(receiver, filter)
                }
            }
        }
    }

    /** The host screen's name for init. */
    fun load(onPublicationTrigger: PublicationTrigger, onAdsListener: AdsListener) = init(onPublicationTrigger, onAdsListener)

    /**
     * Has to run first. It sets the callbacks that createZoneView and the other builders pass to
     * players without checking them, and it creates the SessionManager that refresh depends on.
     */
    fun init(
        onPublicationTrigger: PublicationTrigger,
        onAdsListener: AdsListener,
    ) {
        // The screen width is read here but not used for any value.
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // integer division: the offset is always 0
        scaleOffset = (0 / 1920)

        // Stored before refresh, because refresh and the zone builders reach onPublicationTrigger
        // and onAdsListener during setup.
        this.onPublicationTrigger = onPublicationTrigger
        this.onAdsListener = onAdsListener

        // A new SessionManager is made on each init, so calling init again replaces the previous
        // one.
        sessionManager = SessionManager(context!!)
        // The first refresh inflates the layout and registers the sync receiver on non-leader
        // screens.
        refresh()
    }

    /**
     * Sizes a text label by measuring a throwaway TextView, writes the measured size back into the
     * item model, places a frame for it by orientation, and adds a player that draws the text.
     * Note that it overwrites i.width and i.height.
     */
    fun addTextZone(
        i: ZoneMenuItemDetails,
        text: String?,
        status: String?,
        fontSize: String?,
        fontFamily: String?,
    ) {
        // The frame is added at the end even when text is null, in which case it is empty and
        // unsized.
        val frameLayout1 = FrameLayout(context)

        // With null text, no size is measured and no player is created.
        if (text != null) {
            var contentWidth = 0F
            var contentHeight = 0F
            // Empty text, a null fontSize or a null status leaves both sizes at 0, so the frame is
            // given a 0 by 0 size.
            if (text.isNotEmpty() && fontSize != null) {
                val font = i.font
                val width = LayoutConfig.screenWidth
                // Width and height come from two separate TextViews set up the same way, measured
                // against the screen width and then against the screen height.
                if (status != null) {
                    // Any status other than "in_stock" displays "OUT", so measuring "OUT" rather
                    // than the text keeps the frame sized to what is actually shown.
                    val value = if (status == "in_stock") {
                        text
                    } else {
                        "OUT"
                    }
                    val textView = TextView(context)
                    textView.text = value
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getFontSizePx(context!!, fontSize))
                    textView.typeface = ResourcesCompat.getFont(context, b_2.b(fontFamily))
                    if (font != null) {
                        textView.typeface = Typeface.createFromFile(LayoutUtils.getFontPath(context, font))
                        textView.setTextColor(Color.parseColor(font.textColor))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getFontSizePx(context, font.fontSize))
                    }
                    // The same AT_MOST spec is used for both dimensions, capping the measured
                    // width and height at the screen width. Color.parseColor above throws
                    // IllegalArgumentException for an unparsable color string.
                    val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                    textView.measure(widthMeasureSpec, widthMeasureSpec)
                    contentWidth = textView.measuredWidth.toFloat()
                }
                // The second measurement caps both dimensions at the screen height and keeps only
                // the height.
                val height = LayoutConfig.screenHeight
                if (status != null) {
                    val value = if (status == "in_stock") {
                        text
                    } else {
                        "OUT"
                    }
                    val textView = TextView(context)
                    textView.text = value
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getFontSizePx(context!!, fontSize))
                    textView.typeface = ResourcesCompat.getFont(context, b_2.b(fontFamily))
                    if (font != null) {
                        textView.typeface = Typeface.createFromFile(LayoutUtils.getFontPath(context, font))
                        textView.setTextColor(Color.parseColor(font.textColor))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getFontSizePx(context, font.fontSize))
                    }
                    // Only measuredHeight is taken from this pass, so the width bound here does
                    // not affect the result.
                    val heightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                    textView.measure(heightMeasureSpec, heightMeasureSpec)
                    contentHeight = textView.measuredHeight.toFloat()
                }
            }

            // The measured size is written back into the model item, replacing whatever width and
            // height it had.
            i.width = contentWidth
            i.height = contentHeight

            // Horizontal sizes the frame as width by height and then swaps the model's fields. As
            // a result, showZoneMenuItem receives height then width in this case, while the
            // vertical cases pass width then height.
            if (LayoutConfig.orientation == "horizontal") {
                frameLayout1.layoutParams = FrameLayout.LayoutParams(
                    i.width.toInt(),
                    i.height.toInt()
                )
                frameLayout1.x = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.left)
                frameLayout1.y = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.top)
                // swap
                i.width = contentHeight
                i.height = contentWidth
            } else if (LayoutConfig.orientation == "vertical_left") {
                // Vertical frames are sized height by width, so a label measured as 200 by 40 gets
                // a frame 40 wide and 200 tall.
                frameLayout1.layoutParams = FrameLayout.LayoutParams(
                    (i.height).toInt(),
                    (i.width).toInt()
                )
                // Offset placement by +scaleOffset
                frameLayout1.x = LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.top) + scaleOffset
                // Measures left from the bottom edge and subtracts the label's measured width. For
                // example, with a screen height of 1080, a width of 200 and percentOf giving 100,
                // y is 1080 - 200 - 100 = 780.
                frameLayout1.y = LayoutConfig.screenHeight - i.width - LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.left)
            } else if (LayoutConfig.orientation == "vertical_right") {
                // The mirror of vertical_left: top is measured from the right edge, less the
                // label's measured height.
                frameLayout1.layoutParams = FrameLayout.LayoutParams(
                    (i.height).toInt(),
                    (i.width).toInt()
                )
                // Offset placement by -scaleOffset
                frameLayout1.x = LayoutConfig.screenWidth - i.height - LayoutUtils.percentOf(LayoutConfig.screenWidth.toFloat(), i.top) - scaleOffset
                // Any orientation other than the three handled leaves the frame unsized and
                // unplaced.
                frameLayout1.y = LayoutUtils.percentOf(LayoutConfig.screenHeight.toFloat(), i.left)
            }

            // The player is inflated with no parent and placed inside the frame built above.
            val view = inflate(context, R.layout.content_player_zone, null)
            val contentPlayer: ContentPlayer = view.findViewById(R.id.contentPlayer)
            // Registered as a zone player, so refresh and onDestroy release it.
            contentPlayer.showZoneMenuItem(i, text, status, i.width.toInt(), i.height.toInt())
            zonePlayers.add(contentPlayer)
            frameLayout1.addView(view)
        }

        // The frame is added to the custom layout, so this method must run only after setupContent
        // has assigned frameLayout.
        frameLayout.addView(frameLayout1)
    }

    /**
     * Turns click and focus on or off for the web views of players whose widget type is one of
     * three listed types. The widget is checked both on the item itself and on the current
     * playlist entry.
     */
    fun setWebViewsInteractive(enabled: Boolean) {
        for (player in zonePlayers) {
            if (player.widgetWebsite != null) {
                // Only players that have a website widget are changed. The widget type string has
                // to match exactly.
                if (player.publicationItem?.widget?.type == "wait_well" || player.publicationItem?.widget?.type == "sound_hound" || player.publicationItem?.widget?.type == "zoom") {
                    player.widgetWebsite?.webView?.isClickable = enabled
                    player.widgetWebsite?.webView?.isFocusable = enabled
                    player.widgetWebsite?.webView?.isFocusableInTouchMode = enabled
                }

                // For playlists, the entry at currentPosition decides the setting, so it is
                // applied again as the player moves through the list.
                if (player.publicationItem?.playlist != null) {
                    val playlist = player.publicationItem?.playlist

                    // Indexing playlistContents with currentPosition throws
                    // IndexOutOfBoundsException if the position is past the end of the list.
                    if (playlist!!.playlistContents[player.currentPosition].widget?.type == "wait_well" || playlist.playlistContents[player.currentPosition].widget?.type == "sound_hound" || playlist.playlistContents[player.currentPosition].widget?.type == "zoom") {
                        player.widgetWebsite?.webView?.isClickable = enabled
                        player.widgetWebsite?.webView?.isFocusable = enabled
                        player.widgetWebsite?.webView?.isFocusableInTouchMode = enabled
                    }
                }
            }
        }
    }
}
