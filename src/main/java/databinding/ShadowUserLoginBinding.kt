/*
 * A login form's button, close icon and name field, with no root.
 */
package databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

class ShadowUserLoginBinding(val btn: TextView, val btnClose: ImageView, val loginName: EditText)
