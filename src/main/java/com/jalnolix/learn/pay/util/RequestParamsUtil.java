/*
 * Adds the current user's id, read from UserManager, under the key "userId" to request parameter
 * maps, either in a map the caller supplies or in a new one.
 */
package com.jalnolix.learn.pay.util;

import com.jalnolix.learn.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class RequestParamsUtil {
    //给请求部分加上用户id
    public static void fillUserId(Map<String, String>params) {
         if (params == null) {
             return;
         }
         // A userId the caller has already put in the map is kept, not overwritten.
         if (!params.containsKey("userId")) {
             
            params.put("userId", UserManager.getInstance().getCurrentUserId());
         }
    }
    
    //给请求部分加上用户id
    public static Map<String, String>getParamsMapper() {
    	 Map<String, String> mapParams = new HashMap<>();
         // The map was just created empty, so this check always passes and userId is always set.
         if (!mapParams.containsKey("userId")) {
             
            mapParams.put("userId", UserManager.getInstance().getCurrentUserId());
         }
         return mapParams;
    }
}
