/*
 * Builds a map of string request parameters through chained setters that each return this. Most
 * setters store the value as given, even if empty. Some remove their key instead when the value is
 * empty, and the time setters remove it on zero. putAll merges another instance's non-empty
 * entries, and toMap prunes empty entries before handing back the map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class QueryParams {
   /**
    * HashMap accepts null keys and values, so setters can store null until toMap drops it.
    */
   public final Map<String, String> params = new HashMap<>();

   public QueryParams clear() {
      this.params.clear();
      return this;
   }

   public String getValue(String key) {
      return (String)this.params.get(key);
   }

   /**
    * Copies only entries whose key and value are both non-empty, overwriting existing keys; a null
    * or empty source changes nothing.
    */
   public void putAll(QueryParams params) {
      if (params != null) {
         Map otherParams = params.params;
         if (otherParams != null) {
            if (!otherParams.isEmpty()) {
               Iterator iterator = otherParams.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  if (entry != null) {
                     String key = (String)entry.getKey();
                     if (!TextUtils.isEmpty(key)) {
                        String value = (String)entry.getValue();
                        if (!TextUtils.isEmpty(value)) {
                           this.params.put(key, value);
                        }
                     }
                  }
               }

            }
         }
      }
   }

   public QueryParams setActivityState(String value) {
      this.params.put("activityState", value);
      return this;
   }

   /**
    * Positive times are stored as decimal strings, e.g. 5 becomes "5"; zero removes the key; a
    * negative time leaves any existing value unchanged.
    */
   public QueryParams setBeginTime(long time) {
      if (time > 0L) {
         this.params.put("beginTime", String.valueOf(time));
      } else if (time == 0L) {
         this.params.remove("beginTime");
      }

      return this;
   }

   public QueryParams setColumnType(String value) {
      this.params.put("columnType", value);
      return this;
   }

   public QueryParams setContentId(String value) {
      this.params.put("contentId", value);
      return this;
   }

   public QueryParams setContentType(String value) {
      this.params.put("contentType", value);
      return this;
   }

   public QueryParams setCurrent(String value) {
      this.params.put("current", value);
      return this;
   }

   public QueryParams setDescription(String value) {
      this.params.put("description", value);
      return this;
   }

   public QueryParams setDomainId(String value) {
      // An empty or null value removes the key, so a previous value does not remain in the query.
      if (!TextUtils.isEmpty(value)) {
         this.params.put("domainId", value);
      } else {
         this.params.remove("domainId");
      }

      return this;
   }

   /**
    * Same rule as setBeginTime: positive stores, zero removes, negative keeps what was there.
    */
   public QueryParams setEndTime(long time) {
      if (time > 0L) {
         this.params.put("endTime", String.valueOf(time));
      } else if (time == 0L) {
         this.params.remove("endTime");
      }

      return this;
   }

   public QueryParams setFlag(String value) {
      this.params.put("flag", value);
      return this;
   }

   public QueryParams setFollow(String value) {
      // Follows the same remove-on-empty rule as setDomainId.
      if (!TextUtils.isEmpty(value)) {
         this.params.put("follow", value);
      } else {
         this.params.remove("follow");
      }

      return this;
   }

   public QueryParams setIsEffect(String value) {
      this.params.put("isEffect", value);
      return this;
   }

   public QueryParams setIsLabel(String value) {
      this.params.put("isLabel", value);
      return this;
   }

   public QueryParams setLang(String value) {
      this.params.put("lang", value);
      return this;
   }

   public QueryParams setMinutesType(String value) {
      // Follows the same remove-on-empty rule as setDomainId.
      if (!TextUtils.isEmpty(value)) {
         this.params.put("minutesType", value);
      } else {
         this.params.remove("minutesType");
      }

      return this;
   }

   public QueryParams setMultLang(String value) {
      this.params.put("multLang", value);
      return this;
   }

   public QueryParams setOrder(String value) {
      this.params.put("order", value);
      return this;
   }

   public QueryParams setOwnerType(String value) {
      this.params.put("ownerType", value);
      return this;
   }

   public QueryParams setRegionId(String value) {
      this.params.put("regionId", value);
      return this;
   }

   public QueryParams setSearchName(String value) {
      this.params.put("searchName", value);
      return this;
   }

   public QueryParams setSearchTxt(String value) {
      this.params.put("searchTxt", value);
      return this;
   }

   public QueryParams setSignType(String value) {
      this.params.put("signType", value);
      return this;
   }

   public QueryParams setSize(String value) {
      this.params.put("size", value);
      return this;
   }

   public QueryParams setSortBy(String value) {
      this.params.put("sortBy", value);
      return this;
   }

   public QueryParams setSummitId(String value) {
      this.params.put("summitId", value);
      return this;
   }

   public QueryParams setTimeType(String value) {
      this.params.put("timeType", value);
      return this;
   }

   public QueryParams setTopicsDomainId(String value) {
      // Follows the same remove-on-empty rule as setDomainId.
      if (!TextUtils.isEmpty(value)) {
         this.params.put("topicsDomainId", value);
      } else {
         this.params.remove("topicsDomainId");
      }

      return this;
   }

   public QueryParams setType(String value) {
      this.params.put("type", value);
      return this;
   }

   public QueryParams setTypeId(String value) {
      this.params.put("typeId", value);
      return this;
   }

   public QueryParams setUserType(String value) {
      this.params.put("userType", value);
      return this;
   }

   public QueryParams setState(String value) {
      this.params.put("state", value);
      return this;
   }

   public QueryParams setPublished(String value) {
      this.params.put("published", value);
      return this;
   }

   public QueryParams setCoverStatus(String value) {
      this.params.put("coverStatus", value);
      return this;
   }

   public QueryParams setIdeas(String value) {
      this.params.put("ideas", value);
      return this;
   }

   public QueryParams setPuzzlePathId(String value) {
      this.params.put("puzzlePathId", value);
      return this;
   }

   // drops entries with an empty key or value before returning the map
   public Map<String, String> toMap() {
      // The pruning changes this object's own map, and the returned map is that same instance, so
      // later setter calls show up in it.
      Iterator iterator = this.params.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if (entry != null && (TextUtils.isEmpty((CharSequence)entry.getKey()) || TextUtils.isEmpty((CharSequence)entry.getValue()))) {
            iterator.remove();
         }
      }

      return this.params;
   }
}
