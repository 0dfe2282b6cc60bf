package com.obdavex.Widget.download;

public class MimeRule {
    //MIME type struct helper
    private String[] extensions;
    private String name;

    //obj method
    public MimeRule(String name, String[] extension) {
        this.name = name;
        this.extensions = extension;
    }
    //obj getter

    public String[] getExtensions() {
        return extensions;
    }

    public String getName() {
        return name;
    }
}
