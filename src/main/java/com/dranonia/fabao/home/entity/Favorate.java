package com.dranonia.fabao.home.entity;

import java.util.List;

/** One page of the user's favourite articles and the total count. */
public class Favorate {
    public int total;
    public List<Data> list;

    public static class Data {
        public String content_id;
        public String title;
        public String channel_name;
        public String release_date;
        public String type_img;
        public String url;
    }
}
