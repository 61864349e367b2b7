package com.welsavel.ignite.authenticator.events;

/**
 * Error codes sent with the client's error events: a value for the event's error-code field and a
 * description for its message.
 */
public enum ErrorCode {
    FAILED_INIT_ENCRYPTION("1001", "Failed to set up the encryption key"),
    FAILED_STORE_ENCRYPTED_DATA("1002", "Failed to store encrypted data"),
    FAILED_EXTRACT_ENCRYPTED_DATA("1003", "Failed to read encrypted data"),
    IGNITE_SERVICE_UNAVAILABLE("2001", "Ignite service unavailable"),
    IGNITE_SERVICE_INVALID_SESSION("2002", "Ignite session token missing"),
    ONE_DT_EMPTY_ENTITY("3001", "Empty token entity");

    private final String value;
    private final String description;

    ErrorCode(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
