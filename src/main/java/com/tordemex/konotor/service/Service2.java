package com.tordemex.konotor.service;

/**
 * Sends one waiting backlog item (see MultipartRequest.createService for the type of each).
 */
public interface Service2 {

    /**
     * @return true when the item is done with and can leave the backlog
     */
    boolean upload();
}
