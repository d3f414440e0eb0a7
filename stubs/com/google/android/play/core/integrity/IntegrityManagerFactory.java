// Stand-in for Play Integrity: no integrity service here, so every token request is refused.
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

public class IntegrityManagerFactory {
    /** Status code of the refusal: the service is not available. */
    public static final int API_NOT_AVAILABLE = -1;

    public static IntegrityManager create(Context context) {
        return request -> {
            Long project = request.cloudProjectNumber();
            return Tasks.forException(new ApiException(new Status(API_NOT_AVAILABLE,
                    "Integrity service not available; token request refused (cloud project number: "
                            + (project == null ? "none" : project) + ")")));
        };
    }
}
