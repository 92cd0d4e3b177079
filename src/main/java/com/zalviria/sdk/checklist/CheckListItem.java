/*
 * Contract for one checklist step. It is loaded from its JSON definition, given a host and a
 * TemplateView, then started, paused, resumed or reset.
 */
package com.zalviria.sdk.checklist;

import com.zalviria.sdk.template.TemplateView;

import org.json.JSONObject;

public interface CheckListItem {

    public String getName();

    public com.zalviria.sdk.template.Template getTemplate();

    public void load(JSONObject parameters);

    void reset();

    public void setHost(CheckListHost host);

    public void setTemplateView(TemplateView view);

    public void start();

    public void pause();

    public void resume();

}
