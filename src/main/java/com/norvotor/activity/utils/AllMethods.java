/*
 * Static helpers for strings the browser handles: pulling the id query value out of a URL, turning
 * a Unix time in seconds into display text, and sorting file names into categories. None keeps
 * state, and each call works only on its arguments.
 */
package com.norvotor.activity.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AllMethods {

    public static String getPlayId(String uri){
        Log.e("AllMethods", "url: "+uri);
        String playId="";

        String[] url = uri.split("\\?id=");
        if(url.length > 1)
        {
            playId = url[1];
            if(!playId.isEmpty()){

                String[] id = playId.split("&");
                // When playId is only ampersands, split drops every empty piece and returns an
                // empty array, so this check stops indexing past the end and leaves playId as it
                // was.
                if(id.length > 0)
                    playId = id[0];
            }

        }

        return playId;
    }

    /**
     * Expects seconds since the epoch and multiplies by 1000 because Date counts milliseconds, so
     * 86400 becomes 86400000 ms, one day after the epoch. The pattern uses 12-hour "hh" with an
     * AM/PM marker, in the default time zone and locale.
     */
    public static String getFormattedDate(long timestamp){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
        Date netDate = new Date();
        netDate.setTime(timestamp*1000);
        System.out.println(sdf.format(netDate));
        return sdf.format(netDate);

    }

    /**
     * Maps a file name to a category by the text after its last dot, lower-cased. A name with no
     * dot, or only a leading dot like ".bashrc", gets "all"; any unlisted extension, such as "gz"
     * from "a.tar.gz", gets "others".
     */
    public static String getExt(String fileName) {
        String ext = fileName.lastIndexOf(".") > 0 ? fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase() : "all";

        // ================= AUDIO =================
        if (ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("wav") || ext.equalsIgnoreCase("aac") || ext.equalsIgnoreCase("wma") || ext.equalsIgnoreCase("ogg")) {
            return "audio";
        }
        // ================= VIDEO =================
        else if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("mkv") || ext.equalsIgnoreCase("flv") || ext.equalsIgnoreCase("swf")) {
            return "video";
        }
        // ================= IMAGE =================
        else if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("psd")) {
            return "image";
        }
        // ================= DOCUMENT =================
        else if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("pdf") || ext.equalsIgnoreCase("xls")) {
            return "document";
        }
        // ================= APKS =================
        else if (ext.equalsIgnoreCase("apk")) {
            return "apk";
        }
        // ================= ARCHIVE =================
        else if (ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("rar")) {
            return "archive";
        }
        // ================= WEBPAGE =================
        else if (ext.equalsIgnoreCase("html") || ext.equalsIgnoreCase("htm") || ext.equalsIgnoreCase("php")) {
            return "webpage";
        }
        // ================= OTHERS =================
        else if (fileName.lastIndexOf(".") > 0) {
            return "others";
        }
        return "all";
    }
}
