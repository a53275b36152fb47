// Stand-in for the Hyphenate chat SDK: a text message with string attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;
    private final Map<String, String> attributes = new HashMap<>();

    /**
     * Text only, unlike Hyphenate's EMMessage, which also carries image, voice and other bodies, a
     * direction and a send status.
     */
    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String text, String to) {
        String me = EMClient.getInstance().getCurrentUser();
        return new EMMessage(me == null ? "" : me, to, text);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key) throws HyphenateException {
        if (!attributes.containsKey(key))
            throw new HyphenateException("attribute " + key + " not found");
        return attributes.get(key);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        return attributes.containsKey(key) ? attributes.get(key) : defaultValue;
    }
}
