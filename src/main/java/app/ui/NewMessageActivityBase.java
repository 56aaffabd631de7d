/*
 * Backs a compose screen: it keeps one NewMessageRequest in a static field, shows its parts in
 * summary views, opens a picker or editor activity for each part, and writes the returned value
 * back. A result handler acts only on RESULT_OK; when it stores a value, it refreshes the affected
 * rows and sets hasChanges, so back and close ask before discarding. Delivery methods come from
 * senderCache.methods, which loadDeliveryMethods fetches when the cache is empty. Until they
 * arrive, the delivery-type, response-options, short and voice rows stay hidden. sendMessage drops
 * unused message texts, validates the rest in a fixed order against the length limits, then
 * enqueues the send call and tracks it in pendingCalls while the loading view shows.
 */
package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.session.SenderCache;
import app.util.DialogUtils;
import app.util.HtmlDetector;
import app.util.VisibilityController;
import app.message.widget.RecipientsSummaryView;
import app.message.widget.TextItemView;
import app.message.widget.ValueDetailView;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.RecipientsActivity_;
import com.pelrilio.imxmessages.activities.ResponseOptionsActivity_;
import com.pelrilio.imxmessages.activities.SelectDeliveryMethodsActivity_;
import com.pelrilio.imxmessages.activities.SenderActivity_;
import com.pelrilio.imxmessages.activities.StringListActivity_;
import com.pelrilio.imxmessages.activities.TextInputActivity_;
import com.pelrilio.imxmessages.activities.WebViewActivity_;
import com.pelrilio.imxmessages.model.Method;
import com.pelrilio.imxmessages.model.MethodList;
import com.pelrilio.imxmessages.model.ResponseOption;
import com.pelrilio.imxmessages.model.SenderType;
import com.pelrilio.imxmessages.model.SenderTypeList;
import com.pelrilio.imxmessages.model.Template;
import com.pelrilio.imxmessages.network.NetworkManager;
import com.pelrilio.imxmessages.network.model.NewMessageRequest;
import com.pelrilio.imxmessages.network.model.NewMessageResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class NewMessageActivityBase extends BaseActivity {

  /**
   * Static, so the draft survives activity recreation: onDestroy clears it only when the activity
   * is finishing, and initRequest keeps an existing one.
   */
  public static NewMessageRequest request;
  /**
   * Read once by initRequest, which builds the request from it and then resets it to null so it
   * cannot be applied twice.
   */
  public static Template pendingTemplate;

  public View loadingView;
  public RecipientsSummaryView recipientsView;
  public TextItemView subjectView;
  public TextItemView deliveryTypeView;
  public ValueDetailView shortMessageView;
  public ValueDetailView longMessageView;
  public ValueDetailView voiceMessageView;
  public TextItemView senderView;
  public TextItemView responseOptionsView;
  public TextItemView deliveryMethodView;

  /**
   * These stay 0 until updateMessageFields sees loaded methods. The editors and sendMessage use
   * them as upper bounds.
   */
  public int longMessageLimit = 0;
  public int shortMessageLimit = 0;
  public int voiceMessageLimit = 0;

  /**
   * Set by each handler that stores a user edit; close and onBackPressed read it to choose between
   * the discard dialog and finishing at once.
   */
  public boolean hasChanges;
  /**
   * Set by sendMessage just before the send is enqueued; onPrepareOptionsMenu then disables and
   * greys out the send item.
   */
  public boolean sending;
  public NetworkManager networkManager;
  public SenderCache senderCache;
  /**
   * sendMessage refuses to run while this list is non-empty, so a methods load still in flight
   * also blocks sending.
   */
  public final List<Call<?>> pendingCalls = new ArrayList<>();
  /**
   * Receives the result of the getMethods call that loadDeliveryMethods enqueues; the callback
   * holds a reference to this activity.
   */
  public final Callback<MethodList> methodsCallback = new MethodListCallback(this);

  /**
   * Fetches the methods list only when the cache has none, adding the call to pendingCalls before
   * enqueueing it so cancelPendingCalls can reach it; with a cached list it just refreshes the
   * delivery-methods row.
   */
  public void loadDeliveryMethods() {
    if (senderCache.methods == null) {
      Call<MethodList> call = networkManager.apiService().getMethods();
      pendingCalls.add(call);
      call.enqueue(methodsCallback);
    } else {
      updateDeliveryMethodsField();
    }
  }

  /**
   * The dialog has an empty title; only the positive discard button finishes the activity, and
   * cancel leaves the draft and the screen as they are.
   */
  public final void confirmDiscardChanges() {
    DialogUtils.showCustomConfirmDialog(this, "", getString(R.string.discard_changes),
        getString(R.string.discard), getString(android.R.string.cancel),
        (dialogInterface, which) -> {
          if (which == DialogInterface.BUTTON_POSITIVE) {
            finish();
          }
        });
  }

  @Override
  public void close() {
    // Same guard as onBackPressed, so the toolbar close and the back key treat unsaved edits
    // alike.
    if (hasChanges) {
      confirmDiscardChanges();
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    if (hasChanges) {
      confirmDiscardChanges();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * A pending template takes precedence and replaces any draft already held; otherwise an existing
   * request is kept, for example after a rotation, and a blank one is made only when there is
   * none.
   */
  public void initRequest() {
    if (pendingTemplate != null) {
      request = new NewMessageRequest(pendingTemplate);
      pendingTemplate = null;
    }
    if (request == null) {
      request = new NewMessageRequest();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // isFinishing tells a real exit from a configuration change, so clearing only here lets the
    // recreated activity continue with the same static request.
    if (isFinishing()) {
      request = null;
    }
  }

  /**
   * First repairs the request: if the sender list is loaded and the stored sender id is not in it,
   * the request falls back to the default sender with no option and no option name. The label
   * shows the option name, or, when that is empty and the list is loaded, the sender type's own
   * name.
   */
  public void updateSenderField() {
    if (senderCache.getSenderTypeList() != null) {
      SenderType senderType = SenderType.findSenderTypeById(
          senderCache.getSenderTypeList().getSenderTypes(), request.getSenderType());
      if (senderType == null) {
        request.setSenderType(SenderTypeList.getDefaultSender());
        request.setSenderTypeOption(null);
        request.setSenderTypeOptionName(null);
      }
    }

    String name = request.getSenderTypeOptionName();
    if (TextUtils.isEmpty(name) && senderCache.getSenderTypeList() != null) {
      SenderType senderType = SenderType.findSenderTypeById(
          senderCache.getSenderTypeList().getSenderTypes(), request.getSenderType());
      if (senderType != null) {
        name = senderType.getSenderTypeName();
      }
    }
    senderView.setTexts(getString(R.string.sender), name);
  }

  public void updateSubjectField() {
    subjectView.setTexts(getString(R.string.subject), request.getSubject());
  }

  public void updateDeliveryTypeField() {
    // Delivery type only applies with two or more selected methods; with zero or one, or before
    // methods load, the row is hidden.
    if (senderCache.methods == null || request.getDeliveryMethods().size() <= 1) {
      deliveryTypeView.setVisibility(View.GONE);
      return;
    }

    // Any value other than "blast", including null, is shown as escalation.
    boolean isBlast = "blast".equals(request.getMessageDelivery());
    deliveryTypeView.setTexts(getString(R.string.delivery_type), getString(
        isBlast ? R.string.delivery_type_blast : R.string.delivery_type_escalation));
    deliveryTypeView.setVisibility(View.VISIBLE);
  }

  public void updateResponseOptionsField() {
    if (senderCache.methods == null || request.getDeliveryMethods().size() <= 1) {
      responseOptionsView.setVisibility(View.GONE);
      return;
    }

    int count = request.getResponseOptions().size();
    // The count is passed twice: once to pick the plural form and once as the format argument.
    responseOptionsView.setTexts(getString(R.string.response_options),
        getResources().getQuantityString(R.plurals.selected_response_options_count, count, count));
    responseOptionsView.setVisibility(View.VISIBLE);
  }

  /**
   * Requires senderCache.methods to be loaded, since it is dereferenced without a check. Names are
   * joined with ", " in MethodComparator order.
   */
  public final void updateDeliveryMethodsField() {
    ArrayList<Method> methods = senderCache.methods.filterMethodsByIds(request.getDeliveryMethods());
    Collections.sort(methods, new MethodComparator(this));
    ArrayList<String> names = new ArrayList<>();
    for (Method method : methods) {
      names.add(method.getMethodName());
    }
    String value = TextUtils.join(", ", names);
    deliveryMethodView.setTexts(getString(R.string.delivery_method), value);
  }

  /**
   * Splits the selected methods into voice, short and long groups, and each separate group removes
   * its methods from the list, so the long limit is the lowest length among what remains. Example:
   * phone, text message and email with both flags set gives voice the phone length, short the text
   * message length and long only the email length.
   */
  public void updateMessageFields() {
    if (senderCache.methods != null) {
      ArrayList<Method> methods =
          senderCache.methods.filterMethodsByIds(request.getDeliveryMethods());
      if (request.isVoiceMessageSeparate()) {
        Method voiceMessageMethod = Method.findMethodById(methods, Method.ID_PHONE);
        if (voiceMessageMethod != null) {
          voiceMessageLimit = voiceMessageMethod.getMessageLength();
          voiceMessageView.bindState(getString(R.string.voice_message), request.getVoiceMessage(),
              voiceMessageLimit);
          voiceMessageView.setVisibility(View.VISIBLE);
          // Removed so the phone length no longer caps the long message.
          methods.remove(voiceMessageMethod);
        } else {
          voiceMessageView.setVisibility(View.GONE);
        }
      } else {
        voiceMessageView.setVisibility(View.GONE);
      }

      if (request.isShortMessageSeparate()) {
        Method shortMessageMethod = Method.findMethodById(methods, Method.ID_TEXT_MESSAGE);
        Method alphaMessageMethod = Method.findMethodById(methods, Method.ID_PAGER);
        if (shortMessageMethod == null && alphaMessageMethod == null) {
          shortMessageView.setVisibility(View.GONE);
        } else {
          // One of the two may be null when only text message or only pager is selected; the short
          // limit is the lower length of the pair.
          shortMessageLimit =
              Method.getLowestMessageLength(Arrays.asList(shortMessageMethod, alphaMessageMethod));
          shortMessageView.bindState(getString(R.string.short_message), request.getShortMessage(),
              shortMessageLimit);
          shortMessageView.setVisibility(View.VISIBLE);
          if (shortMessageMethod != null) {
            methods.remove(shortMessageMethod);
          }
          if (alphaMessageMethod != null) {
            methods.remove(alphaMessageMethod);
          }
        }
      } else {
        shortMessageView.setVisibility(View.GONE);
      }

      // If every selected method went to the voice or short group, this list is empty here.
      longMessageLimit = Method.getLowestMessageLength(methods);
      longMessageView.bindState(getString(R.string.message), request.getLongMessage(),
          longMessageLimit);
      longMessageView.setVisibility(View.VISIBLE);
    } else {
      // The methods list isn't loaded yet, so just offer the message field
      longMessageView.bindState(getString(R.string.message), request.getLongMessage(),
          longMessageLimit);
      longMessageView.setVisibility(View.VISIBLE);
      shortMessageView.setVisibility(View.GONE);
      voiceMessageView.setVisibility(View.GONE);
    }
  }

  public void updateRecipientsField() {
    recipientsView.bind(getString(R.string.recipients), request.getRecipients());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_send, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // While a send is in flight, the send item is disabled and its icon tinted with the hint
    // colour; mutate keeps the tint from reaching other uses of the same drawable.
    if (sending) {
      MenuItem item = menu.findItem(R.id.send);
      Drawable drawable = getResources().getDrawable(R.drawable.ic_sent);
      drawable.mutate()
          .setColorFilter(ContextCompat.getColor(this, R.color.text_color_hint),
              PorterDuff.Mode.SRC_IN);
      item.setEnabled(false);
      item.setIcon(drawable);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void configureActionBar(androidx.appcompat.app.ActionBar actionBar) {
    super.configureActionBar(actionBar);
    actionBar.setTitle(R.string.compose);
  }

  public void onSubjectEdited(int result, String subject) {
    if (result == RESULT_OK) {
      request.setSubject(subject);
      updateSubjectField();
      hasChanges = true;
    }
  }

  /**
   * Each of the three message handlers reruns updateMessageFields so the row shows the new text
   * against its current limit.
   */
  public void onVoiceMessageEdited(int result, String value) {
    if (result == RESULT_OK) {
      request.setVoiceMessage(value);
      updateMessageFields();
      hasChanges = true;
    }
  }

  public void onShortMessageEdited(int result, String value) {
    if (result == RESULT_OK) {
      request.setShortMessage(value);
      updateMessageFields();
      hasChanges = true;
    }
  }

  public void onLongMessageEdited(int result, String value) {
    if (result == RESULT_OK) {
      request.setLongMessage(value);
      updateMessageFields();
      hasChanges = true;
    }
  }

  /**
   * An OK from the HTML preview opens the plain-text editor; only the later save from that editor
   * marks changes.
   */
  public void onMessageWebViewResult(int result) {
    if (result == RESULT_OK) {
      editLongMessage();
    }
  }

  /**
   * option may be null; the name stored here is what updateSenderField shows before falling back
   * to the sender type name.
   */
  public void onSenderSelected(int result, Integer option, String name, int senderId) {
    if (result == RESULT_OK) {
      request.setSenderType(senderId);
      request.setSenderTypeOption(option);
      request.setSenderTypeOptionName(name);
      updateSenderField();
      hasChanges = true;
    }
  }

  /**
   * The method set decides the message limits and whether response options and delivery type show
   * at all, so all four rows are refreshed after the request is updated.
   */
  public void onDeliveryMethodsSelected(int result, ArrayList<Integer> methods, boolean sendShort,
      boolean sendVoice) {
    if (result == RESULT_OK) {
      request.setDeliveryMethods(methods);
      request.setShortMessageSeparate(sendShort);
      request.setVoiceMessageSeparate(sendVoice);
      updateDeliveryMethodsField();
      updateMessageFields();
      updateResponseOptionsField();
      updateDeliveryTypeField();
      hasChanges = true;
    }
  }

  public void onResponseOptionsSelected(int result, ArrayList<ResponseOption> options) {
    if (result == RESULT_OK) {
      request.setResponseOptions(options);
      updateResponseOptionsField();
      hasChanges = true;
    }
  }

  public void onDeliveryTypeSelected(int result, String value) {
    if (result == RESULT_OK) {
      // The picker returns the displayed label, so it is compared with the localized blast string
      // and mapped back to the "blast" or "escalation" value the request stores.
      boolean isBlast = getString(R.string.delivery_type_blast).equals(value);
      request.setMessageDelivery(isBlast ? "blast" : "escalation");
      updateDeliveryTypeField();
      hasChanges = true;
    }
  }

  /**
   * Recipients travel through the static RecipientsActivity.recipients that openRecipients fills;
   * the list is stored only on OK, and the static is cleared after every result, including cancel.
   */
  public void onRecipientsDialogResult(int result) {
    if (result == RESULT_OK) {
      request.setRecipients(RecipientsActivity.recipients);
      updateRecipientsField();
      hasChanges = true;
    }
    RecipientsActivity.recipients = null;
  }

  /**
   * HTML is converted to plain text before editing, so saving replaces the HTML body with plain
   * text. Minimum 9 matches the check in sendMessage.
   */
  public final void editLongMessage() {
    String message = request.getLongMessage();
    if (HtmlDetector.isHtml(message)) {
      message = Html.fromHtml(message).toString();
    }
    // Each picker uses its own request code from 10001 to 10010 so results can be told apart;
    // 10004 is the long message editor.
    TextInputActivity_.intent(this)
        .setTitle(getString(R.string.message))
        .setSingleLine(false)
        .setShowCharactersLeft(true)
        .setMinLength(9)
        .setMaxLength(longMessageLimit)
        .setText(message)
        .startForResult(10004);
  }

  // UI Events

  public void openRecipients() {
    // A new list is handed over through the static field, so the recipients screen edits that list
    // and the request changes only when onRecipientsDialogResult stores it on OK.
    RecipientsActivity.recipients = new ArrayList<>(request.getRecipients());
    RecipientsActivity_.IntentBuilder builder = RecipientsActivity_.intent(this);
    // Starts for a result from the builder's support fragment, else its platform fragment, else an
    // Activity context; any other context gets a plain start and no result comes back. The three
    // other pickers below launch the same way.
    androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
    if (supportFragment != null) {
      supportFragment.startActivityForResult(builder.intent, 10007);
    } else {
      Fragment fragment = builder.fragment;
      if (fragment != null) {
        fragment.startActivityForResult(builder.intent, 10007, builder.options);
      } else {
        Context context = builder.context;
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, builder.intent, 10007, builder.options);
        } else {
          context.startActivity(builder.intent, builder.options);
        }
      }
    }
  }

  /**
   * Length bounds 3..100 match the subject check in sendMessage.
   */
  public void editSubject() {
    TextInputActivity_.IntentBuilder builder = TextInputActivity_.intent(this)
        .setTitle(getString(R.string.subject))
        .setSingleLine(true)
        .setMinLength(3)
        .setMaxLength(100)
        .setText(request.getSubject());
    builder.intent.putExtra("hint", getString(R.string.enter_subject));
    builder.startForResult(10002);
  }

  /**
   * HTML bodies open first in the web view with allowEditing set, and an OK there reaches
   * onMessageWebViewResult, which opens the text editor; plain text goes straight to
   * editLongMessage.
   */
  public void openMessageEditor() {
    if (HtmlDetector.isHtml(request.getLongMessage())) {
      WebViewActivity_.IntentBuilder builder = WebViewActivity_.intent(this);
      builder.setHtml(request.getLongMessage());
      builder.setTitle(getString(R.string.message));
      builder.intent.putExtra("allowEditing", true);
      androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
      if (supportFragment != null) {
        supportFragment.startActivityForResult(builder.intent, 10008);
      } else {
        Fragment fragment = builder.fragment;
        if (fragment != null) {
          fragment.startActivityForResult(builder.intent, 10008, builder.options);
        } else {
          Context context = builder.context;
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, builder.intent, 10008, builder.options);
          } else {
            context.startActivity(builder.intent, builder.options);
          }
        }
      }
    } else {
      editLongMessage();
    }
  }

  /**
   * The minimum of 3 matches the voice check in sendMessage; the maximum is the phone method's
   * length set by updateMessageFields.
   */
  public void editVoiceMessage() {
    TextInputActivity_.intent(this)
        .setTitle(getString(R.string.voice_message))
        .setSingleLine(false)
        .setShowCharactersLeft(true)
        .setMinLength(3)
        .setMaxLength(voiceMessageLimit)
        .setText(request.getVoiceMessage())
        .startForResult(10006);
  }

  /**
   * The minimum of 3 matches the short check in sendMessage; the maximum is the lower of the text
   * message and pager lengths.
   */
  public void editShortMessage() {
    TextInputActivity_.intent(this)
        .setTitle(getString(R.string.short_message))
        .setSingleLine(false)
        .setShowCharactersLeft(true)
        .setMinLength(3)
        .setMaxLength(shortMessageLimit)
        .setText(request.getShortMessage())
        .startForResult(10005);
  }

  public void openSenderPicker() {
    // A null option is sent as organization id 0; nothing opens until the sender list is loaded.
    int senderOrganizationId =
        request.getSenderTypeOption() == null ? 0 : request.getSenderTypeOption();
    if (senderCache.getSenderTypeList() == null) {
      return;
    }

    SenderActivity_.IntentBuilder builder = SenderActivity_.intent(this);
    int selectedSenderId = request.getSenderType();
    builder.intent.putExtra("selectedSenderId", selectedSenderId);
    builder.intent.putExtra("selectedOrganizationId", senderOrganizationId);
    builder.intent.putExtra("selectedOrganizationName", request.getSenderTypeOptionName());
    ArrayList<SenderType> senderTypes = senderCache.getSenderTypeList().getSenderTypes();
    builder.intent.putExtra("senderTypes", senderTypes);
    androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
    if (supportFragment != null) {
      supportFragment.startActivityForResult(builder.intent, 10001);
    } else {
      Fragment fragment = builder.fragment;
      if (fragment != null) {
        fragment.startActivityForResult(builder.intent, 10001, builder.options);
      } else {
        Context context = builder.context;
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, builder.intent, 10001, builder.options);
        } else {
          context.startActivity(builder.intent, builder.options);
        }
      }
    }
  }

  public void openResponseOptions() {
    ResponseOptionsActivity_.IntentBuilder builder = ResponseOptionsActivity_.intent(this);
    ArrayList<ResponseOption> responseOptions = request.getResponseOptions();
    builder.intent.putExtra("responseOptions", responseOptions);
    androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
    if (supportFragment != null) {
      supportFragment.startActivityForResult(builder.intent, 10009);
    } else {
      Fragment fragment = builder.fragment;
      if (fragment != null) {
        fragment.startActivityForResult(builder.intent, 10009, builder.options);
      } else {
        Context context = builder.context;
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, builder.intent, 10009, builder.options);
        } else {
          context.startActivity(builder.intent, builder.options);
        }
      }
    }
  }

  /**
   * Offers the two localized labels, escalation first, and passes the current choice as the hint;
   * onDeliveryTypeSelected maps the chosen label back to the request value.
   */
  public void openDeliveryType() {
    ArrayList<String> options = new ArrayList<>();
    options.add(getString(R.string.delivery_type_escalation));
    options.add(getString(R.string.delivery_type_blast));
    boolean isBlast = "blast".equals(request.getMessageDelivery());
    StringListActivity_.IntentBuilder builder = StringListActivity_.intent(this);
    builder.title(getString(R.string.delivery_type));
    builder.intent.putExtra("items", options);
    builder.hint(
        getString(isBlast ? R.string.delivery_type_blast : R.string.delivery_type_escalation));
    builder.startForResult(10010);
  }

  /**
   * The picker needs the available methods, so a tap does nothing until loadDeliveryMethods has
   * filled the cache.
   */
  public void openDeliveryMethods() {
    if (senderCache.methods == null) {
      return;
    }

    SelectDeliveryMethodsActivity_.IntentBuilder builder =
        SelectDeliveryMethodsActivity_.intent(this);
    ArrayList<Integer> selectedMethods = request.getDeliveryMethods();
    builder.intent.putExtra("selectedMethods", selectedMethods);
    ArrayList<Method> availableMethods = senderCache.methods.getMethods();
    builder.intent.putExtra("availableMethods", availableMethods);
    builder.intent.putExtra("sendShortMessageSeparate", request.isShortMessageSeparate());
    builder.intent.putExtra("sendVoiceMessageSeparate", request.isVoiceMessageSeparate());
    androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
    if (supportFragment != null) {
      supportFragment.startActivityForResult(builder.intent, 10003);
    } else {
      Fragment fragment = builder.fragment;
      if (fragment != null) {
        fragment.startActivityForResult(builder.intent, 10003, builder.options);
      } else {
        Context context = builder.context;
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, builder.intent, 10003, builder.options);
        } else {
          context.startActivity(builder.intent, builder.options);
        }
      }
    }
  }

  /**
   * Normalises empty texts to null, drops short and voice text unless separate sending applies to
   * a selected method, then validates in a fixed order and stops at the first failure with an
   * error dialog.
   */
  public void sendMessage() {
    if (!pendingCalls.isEmpty()) {
      // Don't allow calling twice
      return;
    }

    // Empty strings become null, so the request never carries a blank message field.
    if (TextUtils.isEmpty(request.getLongMessage())) {
      request.setLongMessage(null);
    }

    if (TextUtils.isEmpty(request.getShortMessage())) {
      request.setShortMessage(null);
    }

    if (TextUtils.isEmpty(request.getVoiceMessage())) {
      request.setVoiceMessage(null);
    }

    ArrayList<Method> selectedDeliveryMethods =
        senderCache.methods.filterMethodsByIds(request.getDeliveryMethods());

    // Separate short text is kept only if the flag is set and text message or pager is selected;
    // for example, with the flag set but only email selected, sendShort is false and the short
    // text is dropped.
    boolean sendShort = request.isShortMessageSeparate() && (
        Method.findMethodById(selectedDeliveryMethods, Method.ID_TEXT_MESSAGE) != null
            || Method.findMethodById(selectedDeliveryMethods, Method.ID_PAGER) != null);

    boolean sendVoice =
        request.isVoiceMessageSeparate() && Method.findMethodById(selectedDeliveryMethods,
            Method.ID_PHONE) != null;

    if (!sendShort) {
      request.setShortMessage(null);
    }
    if (!sendVoice) {
      request.setVoiceMessage(null);
    }

    // The recipients check comes first, so a draft with no recipients reports that even when its
    // subject is also bad.
    if (!request.flattenRecipients()) {
      DialogUtils.showErrorMessage(this, getString(R.string.no_recipients));
      return;
    }

    // The subject must be 3 to 100 characters inclusive, the same bounds editSubject gives its
    // editor; 2 or 101 characters fail here.
    if (request.getSubject() == null || request.getSubject().length() < 3
        || request.getSubject().length() > 100) {
      DialogUtils.showErrorMessage(this, getString(R.string.bad_subject));
      return;
    }

    if (TextUtils.isEmpty(request.getLongMessage())) {
      DialogUtils.showErrorMessage(this, getString(R.string.empty_long_message));
      return;
    }

    if (request.getLongMessage().length() < 9) {
      DialogUtils.showErrorMessage(this,
          getResources().getQuantityString(R.plurals.minimum_char_count_error, 9,
              getString(R.string.message), 9));
      return;
    }

    // While longMessageLimit is still 0, every message that reaches this point fails, since it
    // already has at least 9 characters.
    if (request.getLongMessage().length() > longMessageLimit) {
      DialogUtils.showErrorMessage(this, getString(R.string.long_message_too_long));
      return;
    }

    // Voice checks run only when sendVoice is true, so voice text dropped above is never
    // validated.
    if (sendVoice && TextUtils.isEmpty(request.getVoiceMessage())) {
      DialogUtils.showErrorMessage(this, getString(R.string.empty_voice_message));
      return;
    }

    if (sendVoice && request.getVoiceMessage().length() < 3) {
      DialogUtils.showErrorMessage(this,
          getResources().getQuantityString(R.plurals.minimum_char_count_error, 3,
              getString(R.string.voice_message), 3));
      return;
    }

    if (sendVoice && request.getVoiceMessage().length() > voiceMessageLimit) {
      DialogUtils.showErrorMessage(this, getString(R.string.voice_message_too_long));
      return;
    }

    if (sendShort && TextUtils.isEmpty(request.getShortMessage())) {
      DialogUtils.showErrorMessage(this, getString(R.string.empty_short_message));
      return;
    }

    if (sendShort && request.getShortMessage().length() < 3) {
      DialogUtils.showErrorMessage(this,
          getResources().getQuantityString(R.plurals.minimum_char_count_error, 3,
              getString(R.string.short_message), 3));
      return;
    }

    if (sendShort && request.getShortMessage().length() > shortMessageLimit) {
      DialogUtils.showErrorMessage(this, getString(R.string.short_message_too_long));
      return;
    }

    // The controller tracks only the loading view and shows it; it is handed to
    // SendMessageCallback along with this activity.
    VisibilityController loadingController = new VisibilityController();
    loadingController.views.addAll(Arrays.asList(loadingView));
    loadingController.setVisibleView(loadingView);

    // sending is set before invalidateOptionsMenu so the redraw runs onPrepareOptionsMenu with the
    // send item disabled.
    setOrientationLocked(true);
    sending = true;
    invalidateOptionsMenu();

    Call<NewMessageResponse> call = networkManager.apiService().sendMessage(request);
    // Tracked in pendingCalls, so a second tap on send returns at the top of this method.
    pendingCalls.add(call);
    call.enqueue(new SendMessageCallback(this, loadingController));
  }

  public static List<Call<?>> getPendingCalls(NewMessageActivityBase activity) {
    return activity.pendingCalls;
  }

  /**
   * Cancels every tracked call, whether a methods load or a send.
   */
  public static void cancelPendingCalls(NewMessageActivityBase activity) {
    for (Call call : getPendingCalls(activity)) {
      call.cancel();
    }
  }

  /**
   * Static entry point to updateDeliveryMethodsField for code that holds only the activity
   * reference.
   */
  public static void refreshDeliveryMethods(NewMessageActivityBase activity) {
    activity.updateDeliveryMethodsField();
  }
}
