/*
 * Builds the sync query map from only the three limits of a SyncParam; the JSON arrays are left
 * out.
 */
package app.sync;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class SyncParamsKt {

   public static final Map toQueryParams(SyncParam syncParam) {
      Intrinsics.checkNotNullParameter(syncParam, "<this>");
      Map params = new HashMap<>();
      // An article limit of 50 becomes the string 50 under the key limit.
      params.put("limit", String.valueOf(syncParam.getArticleLimit()));
      params.put("limit-archive", String.valueOf(syncParam.getArchivedLimit()));
      params.put("limit-liked", String.valueOf(syncParam.getStarredLimit()));
      return params;
   }
}
