package com.norridor.doupreeducation.EduModel.CommonModel;

/**
 * The bare answer of a write request: an int status (1 means success) and a message. Any data in
 * the body is ignored. The avatar upload returns the new picture's relative path in message.
 */
public class StatusMessage {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
