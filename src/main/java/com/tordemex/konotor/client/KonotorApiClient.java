package com.tordemex.konotor.client;

import com.tordemex.konotor.client.config.ApiConfig;
import com.tordemex.konotor.client.http.HttpRequests;
import com.tordemex.konotor.client.http.HttpResponse2;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.model.User;
import com.tordemex.konotor.service.model.GetAllConversationResponse;
import com.tordemex.konotor.setup.JsonMapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Main client for invoking the Konotor APIs
 */
public final class KonotorApiClient {

	/**
	 * API call for pushing a message to konotor
	 * server 
	 * @param request
	 * @return
	 */
	public static Message sendMessage(ApiRequest request){
		return sendMessageRequest(request, false);
	}

	/**
	 * Sends a message based on the user identifier
	 */
	private static Message sendMessageByIdentifier(ApiRequest request){
		return sendMessageRequest(request, true);
	}

	/**
	 * API call for pushing a message to konotor
	 * server
	 * @param request
	 * @return
	 */
	private static Message sendMessageRequest(ApiRequest request, boolean sendByIdentifier){
		/*
		 * Unpack the request
		 */
		String appId = request.getAppId();
		String userId = request.getUserId();
		String userIdentifier = request.getUserIdentifier();
		Message message = request.getMessage();
		InputStream fileStream = request.getFileStream();
		InputStream picInputStream = request.getPicStream();
		InputStream picThumbInputStream = request.getPicThumbStream();
		/*
		 * Ensure access token is set
		 */
		ensureAccessToken();
		

		// ensureAccessToken above runs outside this try, so its RuntimeException reaches the
		// caller unwrapped.
		try {
			/*
			 * Construct the multipart form for pushing
			 * the message to the konotor server
			 */
			JsonMapper jsonMapper = new JsonMapper();
			String uri = null;
			// The path uses either the user identifier or the user id. The trailing '?' lets
			// appendAccessToken add "t=" as the first query parameter, e.g. SERVICES_URL +
			// "a1/user/u9/feedback/message?t=TOKEN".
			if (sendByIdentifier){
				uri = ApiConfig.SERVICES_URL + appId + "/user/identifier/" + userIdentifier +
						"/feedback/message?";
			}
			else {
				uri = ApiConfig.SERVICES_URL + appId + "/user/" + userId +
						"/feedback/message?";
			}

			uri = appendAccessToken(uri);
			String messageJson = jsonMapper.toJson(message);
			
			MultipartRequest mp = new MultipartRequest(uri, "utf-8");
			// addStreamPart writes nothing for a null stream, so a message without a file sends
			// only the "message" field. Part order is file, message, picFile, picThumbFile.
			mp.addStreamPart("file", "file", fileStream, null);
			mp.addFormField("message", messageJson);
			if (picInputStream != null){
				/*
				 * Add the multi part
				 */
				mp.addStreamPart("picFile", "picFile", picInputStream, message.getPicMimeFormat());
			}
			if (picThumbInputStream != null){
				mp.addStreamPart("picThumbFile", "picThumbFile", picThumbInputStream, message.getPicThumbMimeFormat());
			}
			HttpResponse2 response = mp.finish();
			// The body is read before the status check so it can be included in the error text.
			String responseString = HttpRequests.readBody(response);
			int sc = response.getStatus().getCode();
			// Only 201 counts as success. Any other status becomes an ApiException such as "sc:
			// 400 m: <body>".
			if (sc != 201) {
				String m = "sc: " + sc + " m: " + responseString;
				throw new ApiException(m);
			}
			return jsonMapper.fromJson(responseString, Message.class);

		}catch (ApiException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * API for creating a new user
	 * @param createUserRequest
	 * @return
	 */
	public static User createUser(CreateUserRequest createUserRequest, String appId){
		try {
			ensureAccessToken();
			User user = createUserRequest.getUser();
			HttpRequests r = new HttpRequests();
			JsonMapper jsonMapper = new JsonMapper();
			String requestEntity = jsonMapper.toJson(createUserRequest);
			String uri = ApiConfig.SERVICES_URL + appId + "/user?";
			uri = appendAccessToken(uri);
			HttpResponse2 resp = HttpRequests.post(uri, requestEntity);
			int sc = resp.getStatus().getCode();
			String responseString = HttpRequests.readBody(resp);
			// 201 returns the server's user. 304 returns the user from the request unchanged. Any
			// other status throws.
			switch (sc) {
			case 201: // created
				user = jsonMapper.fromJson(responseString, User.class);
				break;
			case 304: // no modifications were made to the user
				break;
			default:
				String m = "sc: " + sc + " m: " + responseString;
				throw new ApiException(m);
			}
			return user;
		} catch (ApiException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Mark messages read
	 * @param userId
	 * @param messageId
	 */
	private static void markMessageRead(String appId, String userId, String messageId){
		try {
			ensureAccessToken();
			HttpRequests r = new HttpRequests();
			// PUT
			String uri = ApiConfig.SERVICES_URL + appId + "/user/" + userId +
					"/feedback/message/" + messageId + "/status?read=1&";
			// The uri already ends in "read=1&", so the token lands after the '&'.
			uri = appendAccessToken(uri);
			HttpResponse2 resp = r.put(uri);
			int sc = resp.getStatus().getCode();
			String responseString = HttpRequests.readBody(resp);
			if (sc != 200){
				String m = "sc: " + sc + " m: " + responseString;
				throw new ApiException(m);
			}
		}catch (ApiException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}	
	}
	
	/**
	 * Updates the seen, delivered and clicked status of a marketing message
	 * @param appId
	 * @param marketingId
	 * @param userId
	 * @param seen
	 * @param delivered
	 * @param clicked
	 */
	public static void updateMarketingStatus(String appId,long marketingId,
			String userId, int seen, int delivered, int clicked){
		
		try {
			ensureAccessToken();
			HttpRequests r = new HttpRequests();
			// PUT
			String uri = ApiConfig.SERVICES_URL + appId + "/user/" + userId + 
					"/message/marketing/" + marketingId + "/status" +
					"?";
			// Each flag ends in '&' so the token comes last, e.g.
			// "...status?seen=1&delivered=1&clicked=0&t=TOKEN".
			uri += "seen" + "=" + seen + "&";
			uri += "delivered" + "=" + delivered + "&";
			uri += "clicked" + "=" + clicked + "&";
			uri = appendAccessToken(uri);
			HttpResponse2 resp = r.put(uri);
			int sc = resp.getStatus().getCode();
			String responseString = HttpRequests.readBody(resp);
			if (sc != 200){
				String m = "sc: " + sc + " m: " + responseString;
				throw new ApiException(m);
			}
		}catch (ApiException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}	
	}

	
	/**
	 * Sends an update request for the user
	 * @param createUserRequest
	 * @param appId
	 * @return
	 */
	public static HttpResponse2 buildUserRequest(CreateUserRequest createUserRequest,
			String appId){
		// buildStream true omits the sync flag. buildSyncUserRequest passes false, which adds
		// "sync=true".
		return sendUserRequest(createUserRequest, appId, true);
	}

	
	/**
	 * Sends a synchronous update request for the user
	 * @param createUserRequest
	 * @param appId
	 * @return
	 */
	private static HttpResponse2 buildSyncUserRequest(CreateUserRequest createUserRequest,
			String appId){
		return sendUserRequest(createUserRequest, appId, false);
	}
	
	
	/**
	 * Sends an update request for the user
	 * @param createUserRequest
	 * @param appId
	 * @param buildStream
	 * @return
	 */
	private static HttpResponse2 sendUserRequest(CreateUserRequest createUserRequest,
			String appId, boolean buildStream){
		/*
		 * Ensure access token is set
		 */
		try {
			ensureAccessToken();
			HttpRequests r = new HttpRequests();
			JsonMapper jsonMapper = new JsonMapper();
			String requestEntity = jsonMapper.toJson(createUserRequest);
			/*
			 * User's alias needs to be sent along 
			 * with the URI
			 */
			String userAlias = createUserRequest.getUser().getAlias();
			// The user is addressed by alias in the path. Only status 200 returns the response;
			// any other status throws.
			String uri = ApiConfig.SERVICES_URL + appId + "/user/" + userAlias + "?";
			if (!buildStream){
				uri += "sync" + "=" + "true" + "&";
			}
			uri = appendAccessToken(uri);
			HttpResponse2 resp = r.putWithBody(uri, requestEntity);
			int sc = resp.getStatus().getCode();
			String responseString = HttpRequests.readBody(resp);
			switch (sc) {
			case 200: // success
				return resp;
			default:
				String m = "sc: " + sc + " m: " + responseString;
				throw new ApiException(m);
			}
		} catch (ApiException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * API call to get the conversations with messages
	 * after the given message id
	 * @param appId
	 * @param userId
	 * @param lastMessageIdSeen
	 * @return
	 */
	private static GetAllConversationResponse getConversations(String appId, String userId, long lastMessageIdSeen){
		try {
			ensureAccessToken();
			HttpRequests requests = new HttpRequests();
			JsonMapper jsonMapper = new JsonMapper();
			/*
			 * Prepare the URI with the request parameters
			 */
			String uri = ApiConfig.SERVICES_URL + appId + "/user/" +
					userId + "/conversation" + "?";
			uri = appendAccessToken(uri);
			// Here the token comes first and messageAfter follows, e.g.
			// "...conversation?t=TOKEN&messageAfter=42".
			uri += "&" + "messageAfter" + "=" + lastMessageIdSeen;
			HttpResponse2 resp = requests.get(uri);
			int sc = resp.getStatus().getCode();
			String responseString = HttpRequests.readBody(resp);
			switch (sc) {
			case 200: // success
				return jsonMapper.fromJson(responseString, GetAllConversationResponse.class);
			default:
				throw new ApiException("sc: " + sc + " m: " + responseString);
			}
		} catch (ApiException e){
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * API call to get a specific conversation for a given message id
	 * @param appId
	 * @param userId
	 * @param messageIdHashCode
	 * @param referenceMessageId
	 * @return
	 */
	public static Conversation getConversation(String appId, String userId, String messageIdHashCode, long referenceMessageId){
		try {
			ensureAccessToken();
			HttpRequests requests = new HttpRequests();
			JsonMapper jsonMapper = new JsonMapper();
			/*
			 * Prepare the URI with the request parameters
			 */
			String uri = ApiConfig.SERVICES_URL + appId + "/user/" + userId +
					"/conversation/" + messageIdHashCode + "?";
			uri = appendAccessToken(uri);
			/*
			 * Always get all the messages for the conversation
			 */
			referenceMessageId = -1l;
			uri += "&" + "messageAfter" + "=" + referenceMessageId;
			HttpResponse2 resp = requests.get(uri);
			int sc = resp.getStatus().getCode();
			String responseString = HttpRequests.readBody(resp);
			switch (sc) {
			case 200: // success
				return jsonMapper.fromJson(responseString, Conversation.class);
			default:
				throw new ApiException("sc: " + sc + " m: " + responseString);
			}
		} catch (ApiException e){
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}



	/**
	 * Sends a notification update for the given id and
	 * returns whether the server accepted it
	 * @param appId
	 * @param userId
	 * @param userConversationId
	 * @return
	 */
	public static boolean hasNotificationBeenRead(String appId, String userId, String userConversationId){
		try {
			ensureAccessToken();
			HttpRequests requests = new HttpRequests();
			String uri = ApiConfig.SERVICES_URL + appId + "/user/" + userId +
					"/notification" + "?";
			uri = appendAccessToken(uri);
			/*
			 * Add the notification specific query parameters
			 */
			uri += "&" + "notification_id" + "=" + userConversationId;
			uri += "&" + "notification_type" + "=" + 1;
			HttpResponse2 response = requests.put(uri);
			int responseCode = response.getStatus().getCode();
			// Any status other than 200 returns false rather than throwing, and the body is not
			// read. The same holds for isUserActive and registerClient.
			if (responseCode == 200){
				return true;
			}
			return false;
		} catch (ApiException e){
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Reports user activity and returns whether the server accepted it
	 * @param appId
	 * @param userId
	 * @return
	 */
	public static boolean isUserActive(String appId, String userId){
		try {
			ensureAccessToken();
			HttpRequests requests = new HttpRequests();
			String uri = ApiConfig.SERVICES_URL + appId + "/user/" + userId +
					"/activity" + "?";
			uri = appendAccessToken(uri);
			HttpResponse2 response = requests.put(uri);
			int responseCode = response.getStatus().getCode();
			if (responseCode == 200){
				return true;
			}
			return false;
		} catch (ApiException e){
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * API call to register the client version and type with the servers
	 * @param appId
	 * @param userId
	 */
	public static boolean registerClient(String appId, String userId){
		try {
			ensureAccessToken();
			HttpRequests requests = new HttpRequests();
			String uri = ApiConfig.SERVICES_URL + appId + "/user/" + userId +
					"/client" + "?";
			uri = appendAccessToken(uri);
			uri += "&";
			// Version and type are fixed constants sent on every call.
			uri += "clientVersion" + "=" + 139 + "&";
			uri += "clientType" + "=" + 1;
			HttpResponse2 response = requests.put(uri);
			int responseCode = response.getStatus().getCode();
			if (responseCode == 200){
				return true;
			}
			return false;
		} catch (ApiException e){
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	

					/*
					 * Check Access and other related routines
					 * for being able to make requests to Konotor
					 * servers
					 */
					
					
					/**
					 * The API access token
					 */
					private static volatile String accessToken = null;


					/**
					 * Checks if access token has been set
					 */
					private static void ensureAccessToken(){
						// Every API method calls this first, so an unset token fails before any
						// connection is opened. The field is volatile so a token set on one thread
						// is seen by request threads.
						if (accessToken==null){
							throw new RuntimeException("Access token has not been set");
						}
					}

					
					/**
					 * Must be called before any API method. Passing null makes later calls fail in
					 * ensureAccessToken.
					 */
					public static void setAccessToken(String accessToken){
						KonotorApiClient.accessToken = accessToken;
					}
					
					/**
					 * Appends the access token to a URI
					 * @param uri
					 * @return
					 */
					private static String appendAccessToken(String uri){
						// Appends "t=<token>" with no separator, so the uri must already end in
						// '?' or '&'.
						return uri + "t=" + accessToken;
					}
					
					/**
					 * method to construct a multi part
					 * @param konotorMessageJson
					 * @param inputStream
					 * @return
					 */
					private static byte[] buildMultipartBody(String konotorMessageJson, InputStream inputStream){
						
						byte[] multipartBody = null;
						
						/*
						 * Binary file parts
						 */
						int BUFFER_SIZE = 10 * 1024;
						byte[] buffer = new byte[BUFFER_SIZE];
					    String attachmentName = "file";
					    String attachmentFileName = "file";
					    // The boundary is built from the current time in milliseconds.
					    String boundary = "**************_" + System.currentTimeMillis() + "_**************";
					    
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream request = new DataOutputStream(baos);
						try {
							 // json message 
						    request.writeBytes("--");
						    request.writeBytes(boundary);
						    request.writeBytes("\r\n");
						    request.writeBytes("Content-Disposition: form-data; name=\"" + "message" + "\"");
						    request.writeBytes("Content-Type: application/json; charset=utf-8\r\n");
						    request.writeBytes("\r\n");
						    request.write(konotorMessageJson.getBytes("utf-8"));
						    
						    // file data starts here
						    request.writeBytes("\r\n--" + boundary + "\r\n");
						    request.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + "\"; filename=\"" + attachmentFileName + "\"\r\n");
						   	request.writeBytes("Content-Type: application/octet-stream\r\n");
						   	request.writeBytes("\r\n");
						    int bytesRead = 0;
			
						    while ((bytesRead = inputStream.read(buffer)) != -1) {
						        // File bytes go straight to baos. DataOutputStream writes through
						        // to the same stream without buffering, so the part order is
						        // preserved.
						        baos.write(buffer, 0, bytesRead);
						    }
						    request.writeBytes("\r\n");
						    request.writeBytes("\r\n--" + boundary + "--\r\n");
						    // On an IOException this stays null, and null is returned.
						    multipartBody = baos.toByteArray();
							
						} catch (IOException ex) {
							ex.printStackTrace();
						} finally {
							try {
								baos.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						return multipartBody;
					}
				
}
