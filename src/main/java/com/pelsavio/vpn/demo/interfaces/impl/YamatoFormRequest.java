package com.pelsavio.vpn.demo.interfaces.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of DrYamatoTaskImpl whose params are sent as form fields, null ones left out.
 */
abstract class YamatoFormRequest extends StringRequest {
    private final DrYamatoTaskImpl task;

    YamatoFormRequest(DrYamatoTaskImpl task, int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.task = task;
    }

    /** The form fields by name, null for one not set. */
    abstract Map<String, String> fields();

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, String> e : fields().entrySet()) {
            if (e.getValue() != null) {
                map.put(e.getKey(), e.getValue());
            }
        }
        task.debugParams(map);
        return map;
    }
}
