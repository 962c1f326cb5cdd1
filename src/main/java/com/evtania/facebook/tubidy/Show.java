package com.evtania.facebook.tubidy;

/**
 * One row of a list: a show's name, its count, its profile (an id, or a picture URL for friends)
 * and the list it belongs to.
 */
public class Show {

    private String name;
    private String count;
    private String profile;
    private String list;

    public Show(String name, String count, String profile, String list)
    {
        this.name=name;
        this.count=count;
        this.profile=profile;
        this.list=list;
    }

    public String getName() { return name; }

    public String getCount() { return count; }

    public String getProfile() { return profile; }

    public String getList() { return list; }
}
