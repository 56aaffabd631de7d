package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.bootstrap.ResourceIds
import com.pelrilio.imxmessages.R

open class AboutActivity: BaseActivity() {

    class AboutFragment: PreferenceFragmentCompat() {
        // Opens the URL as a custom tab
        fun openLinkFor(context: Context, url: String){
            // These extras follow the Custom Tabs intent protocol; the session key is present even
            // with a null binder, which marks the request as a custom tab with no session.
            val intent = Intent("android.intent.action.VIEW")
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", resources.getColor(R.color.white))
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
            // Uri.parse does not validate the string; startActivity throws
            // ActivityNotFoundException when nothing can handle the intent.
            intent.data = Uri.parse(url)
            ContextCompat.startActivity(context, intent, null)
        }

        override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
            val preferenceScreen = preferenceManager.createPreferenceScreen(context)
            this.preferenceScreen = preferenceScreen
            val preference = Preference(context, null)
            val preference1 = Preference(context, null)
            val preference2 = Preference(context, null)
            // Indices 0 to 3 pair each listener with one row: the three link rows in order, then
            // the feedback row.
            preference.setOnPreferenceClickListener(AboutPreferenceListener(0, this))
            preference1.setOnPreferenceClickListener(AboutPreferenceListener(1, this))
            preference2.setOnPreferenceClickListener(AboutPreferenceListener(2, this))
            preference.setTitle(this.getString(R.string.menu_about_us))
            preference1.setTitle(this.getString(R.string.menu_privacy_policy))
            preference2.setTitle(this.getString(R.string.menu_terms))
            preferenceScreen.addPreference(preference)
            preferenceScreen.addPreference(preference1)
            preferenceScreen.addPreference(preference2)
            val preference3 = Preference(context, null)
            preference3.setTitle(this.getString(R.string.menu_feedback))
            preference3.setOnPreferenceClickListener(AboutPreferenceListener(3, this))
            preferenceScreen.addPreference(preference3)
            // Two formats are nested: "3.2.1", 200 and an empty string fill version_format2, and
            // that result fills app_version_text.
            val versionText = this.getString(R.string.app_version_text, *arrayOf<Any?>(
                this.getString(R.string.version_format2, *arrayOf(
                    "3.2.1",
                    200,
                    ""
                ))
            ))
            val preference4 = androidx.preference.Preference(context, null)
            preference4.setCopyingEnabled(true)
            preference4.setEnabled(false)
            preference4.setTitle(versionText)
            preference4.setSelectable(true)
            preferenceScreen.addPreference(preference4)
            // Every row added above, the version row included, gets f(false); a null row within
            // the count is treated as an error.
            val preferenceCount = preferenceScreen.preferenceCount
            for(i in 0 until preferenceCount){
                val preference = preferenceScreen.getPreference(i)
                if(preference != null){
                    preference.setIconSpaceReserved(false)
                }else{
                    throw NullPointerException()
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_settings)
        findViewById<Toolbar>(R.id.toolbar)!!.setTitle(R.string.menu_about)
        setSupportActionBar(findViewById<Toolbar>(ResourceIds.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        val actionBar1 = supportActionBar
        if (actionBar1 != null) {
            actionBar1.setDisplayShowHomeEnabled(true)
        }
        // The fragment is added to contentLayout with no tag.
        if (bundle != null) return
        val packageAbout = AboutFragment()
        val beginTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.contentLayout, packageAbout, null)
        beginTransaction.commit()
    }
}
