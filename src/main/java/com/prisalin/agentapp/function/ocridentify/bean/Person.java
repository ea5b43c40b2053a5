package com.prisalin.agentapp.function.ocridentify.bean;

/**
 * What the ID-card recogniser read from a card.
 */
public class Person {
    private String id;//身份证号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
