package com.obbeno.vast;

/**
 * When needBuffer is false, the second argument is the media URL whose file is cached; otherwise
 * it is null.
 */
public interface AdRequestListener {
	//ad request done callback
	public void requestDone(boolean needBuffer,String filepath);
}
