/*
 * Wrapper that Jackson fills from a JSON object whose templates key holds the template array; it
 * is not Serializable.
 */
package com.pelrilio.imxmessages.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TemplateList {
    @JsonProperty
    public List<Template> templates;

    public List<Template> getTemplates() {
        return templates;
    }
}
