// Stand-in (not part of the app): the minified name of core-splashscreen's splash screen on API 31 and
// above; installSplashScreen picks the platform splash itself there.
package e1

import android.app.Activity

class b_2(activity: Activity) : B.B_2(activity)
