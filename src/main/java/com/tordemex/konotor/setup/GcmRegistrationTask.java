/*
 * Calls KonotorApiClient.hasNotificationBeenRead with the app, user and registration ids, and
 * returns true when that call reports success. On a false result or an exception, it saves a
 * BacklogItem keyed by the registration id to BacklogQueue and returns false.
 * KonotorSettings.registerGcm submits it to a single-thread executor.
 */
package com.tordemex.konotor.setup;

import android.content.Context;

import com.tordemex.konotor.backlog.BacklogItem;
import com.tordemex.konotor.backlog.BacklogQueue;
import com.tordemex.konotor.client.KonotorApiClient;

import java.util.concurrent.Callable;

final class GcmRegistrationTask implements Callable<Boolean> {
    
    private final String userId;
    private final String regId;
    private final Context context;
    private final String appId;
    
    GcmRegistrationTask(final String userId, final String regId,
            final Context context, final String appId) {
        this.userId = userId;
        this.regId = regId;
        this.context = context;
        this.appId = appId;
    }
    
    @Override
    public final Boolean call() {
        return doRegistration();
    }
    
    private Boolean doRegistration() {
        
        try {
            
            // The inner catch lets a failed call fall through to the backlog step. The outer catch
            // covers a failing save, which still yields false.
            try {
                boolean status = KonotorApiClient.hasNotificationBeenRead(appId, userId, regId);
                if (status) {
                    return true;
                }
            } catch (Exception e) {
                
                ChatUtils.logError(e);
            }
            
            // Registration failed: queue it for a later retry
            BacklogItem bitem = new BacklogItem.BacklogItemBuilder().withBacklogId(regId)
                    .withPriority(1536).withType(4).build();
            new BacklogQueue(context).saveBacklog(bitem);
        } catch (Exception e) {
            ChatUtils.logError(e);
            
        }
        
        return false;
    }
}
