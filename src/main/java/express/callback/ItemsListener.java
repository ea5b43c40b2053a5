/*
 * Callback interface that hands a list of request data beans to the listener.
 */
package express.callback;

import com.prisalin.agentapp.function.synotia.net.BackSynoTiaReq;

import java.util.List;

public interface ItemsListener {
    void onItems(List<BackSynoTiaReq.Request.DataBean> items);
}
