// Stand-in (not part of the app) for material3's Typography under the minified name whose fields the
// compiled fragments read. Typography is final, so this holds two of the theme's styles: by the order
// of Typography's fields (a displayLarge ... o labelSmall), j is bodyLarge and o labelSmall, which
// fits what the fragments show (a card's title, the line under it).
package G

import androidx.compose.material3.Typography

class b2_2(typography: Typography) {
    val j = typography.bodyLarge
    val o = typography.labelSmall
}
