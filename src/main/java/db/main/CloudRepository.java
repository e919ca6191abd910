/*
 * Contract for a source of cloud data, delivered as observable LiveData wrapped in a Resource.
 */
package db.main;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;

public interface CloudRepository {
    LiveData<Resource<RequestCloudData>> getCloudData();

}
