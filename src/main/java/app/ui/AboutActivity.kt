/*
 * Shows an About screen. The activity sets up its toolbar with up navigation and, only on a fresh
 * start, adds a preference fragment to the content layout. The fragment builds its rows in code:
 * four clickable rows, each given a listener with an index from 0 to 3, and a disabled, copyable
 * version row at the end. A helper hands a URL to a view intent that carries custom tab extras.
 */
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
import com.pelrilio.imxmessages.R

open class AboutActivity: BaseActivity() {

    class AboutFragment: PreferenceFragmentCompat() {
        // Opens the URL as a custom tab
        fun openLinkFor(context: Context, url: String){
            val intent = Intent(Intent.ACTION_VIEW)
            val bundle = Bundle()
            // Adding the session extra, even as null, is what marks the view intent as a custom
            // tab request.
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", resources.getColor(R.color.white))
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
            intent.data = Uri.parse(url)
            // The given context starts the activity, not the fragment itself.
            ContextCompat.startActivity(context, intent, null)
        }

        override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
            val preferenceScreen = preferenceManager.createPreferenceScreen(context)
            this.preferenceScreen = preferenceScreen
            val aboutUs = Preference(context, null)
            val privacyPolicy = Preference(context, null)
            val terms = Preference(context, null)
            // One listener type serves every clickable row, and only the index passed here tells
            // the rows apart: 0 is about us, 1 privacy policy, 2 terms, and 3 feedback below.
            aboutUs.setOnPreferenceClickListener(AboutPreferenceListener(0, this))
            privacyPolicy.setOnPreferenceClickListener(AboutPreferenceListener(1, this))
            terms.setOnPreferenceClickListener(AboutPreferenceListener(2, this))
            aboutUs.setTitle(this.getString(R.string.menu_about_us))
            privacyPolicy.setTitle(this.getString(R.string.menu_privacy_policy))
            terms.setTitle(this.getString(R.string.menu_terms))
            preferenceScreen.addPreference(aboutUs)
            preferenceScreen.addPreference(privacyPolicy)
            preferenceScreen.addPreference(terms)
            val feedback = Preference(context, null)
            feedback.setTitle(this.getString(R.string.menu_feedback))
            feedback.setOnPreferenceClickListener(AboutPreferenceListener(3, this))
            preferenceScreen.addPreference(feedback)
            // The inner format string takes the fixed values shown, and its result fills the outer
            // app version text.
            val versionText = this.getString(R.string.app_version_text,
                this.getString(R.string.version_format2,
                    "3.2.1",
                    200,
                    ""
                )
            )
            val version = Preference(context, null)
            version.setCopyingEnabled(true)
            // The row is disabled so it does not act on a tap, but it stays selectable with
            // copying enabled.
            version.setEnabled(false)
            version.setTitle(versionText)
            version.setSelectable(true)
            preferenceScreen.addPreference(version)
            // Every row above, the version row included, reserves no icon space; a null row within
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
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        // The action bar can be null, so each call is guarded.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
        }
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the earlier fragment, so adding one here would stack a duplicate.
        if (bundle != null) return
        val aboutFragment = AboutFragment()
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.contentLayout, aboutFragment, null)
        transaction.commit()
    }
}
