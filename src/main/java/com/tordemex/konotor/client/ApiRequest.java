/*
 * Holds what a single message send needs: the app id, the user id or user identifier, the Message,
 * and up to three upload streams. The setters are private, so values are set only through
 * ApiRequestBuilder. Its build method copies each builder field into a new ApiRequest.
 * KonotorApiClient.sendMessageRequest then reads the request back through the getters to form the
 * URI and the multipart parts.
 */
package com.tordemex.konotor.client;

import com.tordemex.konotor.model.Message;

import java.io.InputStream;

/**
 * Objects that houses details for making an API
 * request to konotor servers
 * 
 */
public final class ApiRequest {
	
	
	/**
	 * Instantiate 
	 */
	public ApiRequest(){
		
	}
	
	/**
	 * Goes into the URI when sending by user id; sending by identifier uses userIdentifier
	 * instead.
	 */
	private String userId;
	
	private String userIdentifier;
	
	private String appId;
	
	private Message message;
	
	/**
	 * Sent as the part named file; MultipartRequest.addStreamPart skips a null stream, and reads
	 * and closes a non-null one, so it serves one send only.
	 */
	private InputStream fileStream;
	
	/**
	 * Added as picFile only when non-null, with the message's pic mime format as its content type.
	 */
	private InputStream picStream;
	
	/**
	 * Added as picThumbFile only when non-null, with the message's thumbnail mime format as its
	 * content type.
	 */
	private InputStream picThumbStream;
	
	public InputStream getPicStream() {
		return picStream;
	}

	private void setPicStream(InputStream picStream) {
		this.picStream = picStream;
	}

	public InputStream getPicThumbStream() {
		return picThumbStream;
	}

	private void setPicThumbStream(InputStream picThumbStream) {
		this.picThumbStream = picThumbStream;
	}

	public String getUserIdentifier() {
		return userIdentifier;
	}

	private void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	public Message getMessage() {
		return message;
	}

	private void setMessage(Message message) {
		this.message = message;
	}

	public String getUserId() {
		return userId;
	}

	private void setUserId(String userId) {
		this.userId = userId;
	}

	public InputStream getFileStream() {
		return fileStream;
	}

	private void setFileStream(InputStream fileStream) {
		this.fileStream = fileStream;
	}

	public String getAppId() {
		return appId;
	}

	private void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Builder for constructing an ApiRequest object
	 *
	 */
	public static final class ApiRequestBuilder{
		
		private String userId;
		private String userIdentifier;
		private String appId;
		private Message message;
		private InputStream fileStream;
		private InputStream picStream;
		private InputStream picThumbStream;
		
		public ApiRequestBuilder(){
			
		}
		
		/**
		 * Each builder setter overwrites any earlier value and returns this, so calls can be
		 * chained in any order.
		 */
		public final ApiRequestBuilder userId(String userIdParam){
			this.userId = userIdParam;
			return this;
		}
		
		public final ApiRequestBuilder userIdentifier(String userIdentifierParam){
			this.userIdentifier = userIdentifierParam;
			return this;
		}
		
		public final ApiRequestBuilder fileStream(InputStream fileStreamParam){
			this.fileStream = fileStreamParam;
			return this;
		}
		
		public final ApiRequestBuilder picStream(InputStream picInputStream){
			this.picStream = picInputStream;
			return this;
		}
		
		public final ApiRequestBuilder picThumbStream(InputStream picThumbInputStream){
			this.picThumbStream = picThumbInputStream;
			return this;
		}

		public final ApiRequestBuilder appId(String appIdParam){
			this.appId = appIdParam;
			return this;
		}
		
		public final ApiRequestBuilder message(Message messageParam){
			this.message = messageParam;
			return this;
		}
		
		/**
		 * Builder fields never set pass on as null, and build performs no validation.
		 */
		public final ApiRequest build(){
			ApiRequest request = new ApiRequest();
			request.setUserId(this.userId);
			request.setUserIdentifier(this.userIdentifier);
			request.setFileStream(this.fileStream);
			request.setAppId(this.appId);
			request.setMessage(this.message);
			request.setPicStream(this.picStream);
			request.setPicThumbStream(this.picThumbStream);
			return request;
		}
		
	}

}
