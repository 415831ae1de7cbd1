/*
 * Serves as a hash key pairing an image vector with configuration flags. Two keys are equal only
 * when both fields are equal, and hashCode combines the same two fields.
 */
package app.imagecache

import androidx.compose.ui.graphics.vector.ImageVector

class ImageVectorKey(
    val imageVector: ImageVector,
    val configFlags: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageVectorKey) return false
        val otherImageVectorKey = other
        if (this.imageVector != otherImageVectorKey.imageVector) return false
        if (this.configFlags != otherImageVectorKey.configFlags) return false
        return true
    }

    override fun hashCode(): Int {
        var result = imageVector.hashCode()
        // Multiplying by 31 makes the field order count, so swapped hash values give different
        // results.
        result = result * 31 + configFlags.hashCode()
        return result
    }

    override fun toString(): String = "ImageVectorEntry(imageVector=$imageVector, configFlags=$configFlags)"
}
