// Stand-in for Play Integrity's token request: the refusing stand-in service reads only its cloud project number.
package com.google.android.play.core.integrity;

public class IntegrityTokenRequest {
    private final Long cloudProjectNumber;

    private IntegrityTokenRequest(Long cloudProjectNumber) {
        this.cloudProjectNumber = cloudProjectNumber;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long cloudProjectNumber() {
        return cloudProjectNumber;
    }

    public static class Builder {
        private Long cloudProjectNumber;

        /**
         * The nonce is dropped here, unlike Play Integrity, whose request keeps it and needs it
         * set.
         */
        public Builder setNonce(String nonce) {
            return this;
        }

        public Builder setCloudProjectNumber(long cloudProjectNumber) {
            this.cloudProjectNumber = cloudProjectNumber;
            return this;
        }

        public IntegrityTokenRequest build() {
            return new IntegrityTokenRequest(cloudProjectNumber);
        }
    }
}
