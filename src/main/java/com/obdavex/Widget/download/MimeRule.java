package com.obdavex.Widget.download;

public class MimeRule {
    //MIME type struct helper
    private String[] mimeTypes;
    private String name;

    //obj method
    public MimeRule(String name, String[] mimeTypes) {
        this.name = name;
        this.mimeTypes = mimeTypes;
    }
    //obj getter

    public String[] getMimeTypes() {
        return mimeTypes;
    }

    public String getName() {
        return name;
    }
}
