/*
 * Shows the support screen. After giving the toolbar up navigation, it attaches a contact click
 * listener to the phone text and the email text, passing this activity and index 0 for phone or 1
 * for email.
 */
package app.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pelrilio.imxmessages.R

open class SupportActivity: BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_support)
        findViewById<Toolbar>(R.id.toolbar)!!.setTitle(R.string.menu_support)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if(actionBar != null){
            actionBar.setDisplayShowHomeEnabled(true)
        }
        // With !!, a layout that lacks this view fails here at creation.
        val phoneText = findViewById<TextView>(R.id.phoneText2)!!
        val phoneClickListener: ContactClickListener = ContactClickListener(0, this)
        phoneText.setOnClickListener(phoneClickListener)
        val emailText = findViewById<TextView>(R.id.emailText2)!!
        val emailClickListener: ContactClickListener = ContactClickListener(1, this)
        emailText.setOnClickListener(emailClickListener)
    }
}
