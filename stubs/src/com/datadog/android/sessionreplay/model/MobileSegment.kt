// Stand-in for the Datadog session-replay model (com.datadoghq:dd-sdk-android-session-replay, 2.x),
// not served here: the shape wireframe and its style that the mappers return.
package com.datadog.android.sessionreplay.model

class MobileSegment {
    data class ShapeStyle(
        val backgroundColor: String? = null,
        val opacity: Number? = null,
        val cornerRadius: Number? = null
    )

    data class ShapeBorder(val color: String, val width: Long)

    data class WireframeClip(val top: Long? = null, val bottom: Long? = null, val left: Long? = null, val right: Long? = null)

    sealed class Wireframe {
        data class ShapeWireframe(
            val id: Long,
            val x: Long,
            val y: Long,
            val width: Long,
            val height: Long,
            val clip: WireframeClip? = null,
            val shapeStyle: ShapeStyle? = null,
            val border: ShapeBorder? = null
        ) : Wireframe()
    }
}
