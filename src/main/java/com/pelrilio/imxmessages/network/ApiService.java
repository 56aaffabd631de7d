/*
 * Declares the REST endpoints as a Retrofit interface whose paths resolve against the base URL of
 * the Retrofit instance that creates it, so each method only builds a Call that the caller must
 * then execute or enqueue. The endpoints cover authentication, inbox and outbox messages,
 * templates, organisation trees, users, accounts and attachment download. Updates and deletions go
 * out as POST requests with an X-HTTP-METHOD-OVERRIDE header naming the intended verb.
 */
package com.pelrilio.imxmessages.network;

import com.pelrilio.imxmessages.model.AccountsList;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.model.MethodList;
import com.pelrilio.imxmessages.model.OrgList;
import com.pelrilio.imxmessages.model.SenderTypeList;
import com.pelrilio.imxmessages.model.Template;
import com.pelrilio.imxmessages.model.TemplateList;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.model.UserList;
import com.pelrilio.imxmessages.network.model.AuthenticateRequest;
import com.pelrilio.imxmessages.network.model.MessagesResponse;
import com.pelrilio.imxmessages.network.model.NewMessageRequest;
import com.pelrilio.imxmessages.network.model.NewMessageResponse;
import com.pelrilio.imxmessages.network.model.ReadRequest;
import com.pelrilio.imxmessages.network.model.RespondRequest;
import com.pelrilio.imxmessages.network.model.TokenResponse;
import com.pelrilio.imxmessages.network.model.ValueRequest;
import com.pelrilio.imxmessages.network.model.ValueResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiService {

  /**
   * Query parameter names are constants because annotation arguments must be compile-time
   * constants.
   */
  String QUERY_STATUS = "status";
  String QUERY_RESPONSE_OPTION = "responseOption";
  String QUERY_FILTER = "filter";
  String QUERY_AFTER = "sentAfter";
  String QUERY_BEFORE = "sentBefore";
  String QUERY_SUBJECT = "subject";
  String QUERY_ALL = "showAll";

  String QUERY_PERMISSION = "permission";
  /**
   * Value for QUERY_PERMISSION in getAccounts; the org endpoints below write the same value into
   * their fixed query strings.
   */
  String PERMISSION_MESSAGE_MEMBERS = "message_members";

  /**
   * Credential headers for the header-based authentication calls.
   */
  String HEADER_KEY_USER = "X-CORES-USERNAME";
  String HEADER_KEY_PASSWORD = "X-CORES-PASSWORD";
  String HEADER_PUT = "X-HTTP-METHOD-OVERRIDE: PUT";
  String HEADER_DELETE = "X-HTTP-METHOD-OVERRIDE: DELETE";

  /**
   * Sends credentials as request headers on a GET; authenticateUserPost sends them in a JSON body
   * to the same path instead.
   */
  @GET("auth")
  Call<TokenResponse> authenticateUser(@Header(HEADER_KEY_USER) String username, @Header(HEADER_KEY_PASSWORD) String password);

  @POST("auth")
  Call<TokenResponse> authenticateUserPost(@Body AuthenticateRequest authenticateRequest);


  /**
   * Shares the "auth" path with the user calls but sends credentials as headers plus a
   * ValueRequest body and expects a ValueResponse.
   */
  @POST("auth")
  Call<ValueResponse> authenticateServer(@Header(HEADER_KEY_USER) String username, @Header(HEADER_KEY_PASSWORD) String password, @Body ValueRequest valueRequest);

  /**
   * Sent as a POST that the override header marks as PUT; respondInboxMessage uses the same path,
   * and only the body type tells the two updates apart.
   */
  @Headers(HEADER_PUT)
  @POST("messaging/folders/inbox/messages/{messageId}")
  Call<String> markInboxMessageRead(@Path("messageId") int messageId, @Body ReadRequest readRequest);

  @Headers(HEADER_PUT)
  @POST("messaging/folders/inbox/messages/{messageId}")
  Call<String> respondInboxMessage(@Path("messageId") int messageId, @Body RespondRequest respondRequest);

  /**
   * DELETE override on an inbox message; the outbox variant below differs only in the folder
   * segment.
   */
  @Headers(HEADER_DELETE)
  @POST("messaging/folders/inbox/messages/{messageId}")
  Call<String> deleteInboxMessage(@Path("messageId") int messageId);

  @Headers(HEADER_DELETE)
  @POST("messaging/folders/outbox/messages/{messageId}")
  Call<String> deleteOutboxMessage(@Path("messageId") int messageId);

  @GET("messaging/folders/inbox/messages/{messageId}")
  Call<Message> getInboxMessage(@Path("messageId") int messageId);

  @GET("messaging/folders/outbox/messages/{messageId}")
  Call<Message> getOutboxMessage(@Path("messageId") int messageId);

  /**
   * Both recipient queries hit one endpoint and differ only in the filter: a status string here, a
   * numeric response option below.
   */
  @GET("messaging/folders/outbox/messages/{messageId}/recipients")
  Call<UserList> getOutboxMessageRecipientsForStatus(@Path("messageId") int messageId, @Query(QUERY_STATUS) String userStatusType);

  @GET("messaging/folders/outbox/messages/{messageId}/recipients")
  Call<UserList> getOutboxMessageRecipientsForResponseOption(@Path("messageId") int messageId, @Query(QUERY_RESPONSE_OPTION) int responseOption);

  @GET("data/senderType")
  Call<SenderTypeList> getSenderTypes();

  @GET("messaging/methods")
  Call<MethodList> getMethods();

  @GET("messaging/templates")
  Call<TemplateList> getTemplates();

  /**
   * The fixed "containers=true" query is written into the relative URL; Retrofit allows this
   * because the path placeholder is outside the query part.
   */
  @GET("messaging/templates/{templateId}?containers=true")
  Call<Template> getTemplate(@Path("templateId") int templateId);

  @GET("messaging/folders/inbox/messages")
  Call<MessagesResponse> getInboxMessages(@Query(QUERY_SUBJECT) String subject, @Query(QUERY_BEFORE) String before, @Query(QUERY_AFTER) String after);

  /**
   * The boolean is always sent, as "true" or "false".
   */
  @GET("messaging/folders/outbox/messages")
  Call<MessagesResponse> getOutboxMessages(@Query(QUERY_SUBJECT) String subject, @Query(QUERY_BEFORE) String before, @Query(QUERY_AFTER) String after, @Query(QUERY_ALL) boolean showAll);

  @GET("accounts/users/{userId}")
  Call<User> getUser(@Path("userId") int userId);

  @POST("messaging/folders/outbox/messages")
  Call<NewMessageResponse> sendMessage(@Body NewMessageRequest newMessageRequest);

  @GET("accounts/orgs/?tree=true&permission=message_members")
  Call<OrgList> getBaseOrgTree();

  @GET("accounts/orgs/?permission=message_members")
  Call<OrgList> getFilteredOrgs(@Query(QUERY_FILTER) String filter);

  @GET("accounts/orgs/{orgId}?tree=true&permission=message_members")
  Call<OrgList> getOrgTree(@Path("orgId") int orgId);

  @GET("accounts/orgs/{orgId}/users")
  Call<UserList> getOrgUsers(@Path("orgId") int orgId);

  @GET("accounts/groups/{groupId}/users")
  Call<UserList> getGroupUsers(@Path("groupId") int groupId);

  @GET("accounts")
  Call<AccountsList> getAccounts(@Query(QUERY_FILTER) String filter, @Query(QUERY_PERMISSION) String permission);

  @Streaming
  @GET("messaging/attachments/{attachmentId}?fields=contents")
  Call<ResponseBody> getAttachment(@Path("attachmentId") int attachmentId);
}
