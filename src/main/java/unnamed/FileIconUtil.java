/*
 * Maps a file name to a drawable resource id by the extension after its last dot, compared in
 * lower case against a fixed table of document, image, video, audio, archive and text types.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.R;

import java.util.Locale;

/**
 * Picks the file-type icon for an attachment from the extension of its name.
 */
public final class FileIconUtil {
    private FileIconUtil() {
    }

    /**
     * Returns the icon of the file's type; a name without a known extension gets the generic file
     * icon.
     */
    public static int getIconRes(String name) {
        if (TextUtils.isEmpty(name)) {
            return R.drawable.ic_file_other;
        }
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, in lower case: "Report.Final.PDF" gives "pdf". A name
        // without a dot, or ending in a dot, gives "". Locale.ROOT keeps the case mapping the same
        // whatever the device locale is.
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "doc":
            case "docx":
                return R.drawable.ic_file_word;
            case "xls":
            case "xlsx":
            case "csv":
                return R.drawable.ic_file_excel;
            case "ppt":
            case "pptx":
                return R.drawable.ic_file_ppt;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.drawable.ic_file_image;
            case "mp4":
            case "mov":
            case "avi":
            case "mkv":
                return R.drawable.ic_file_video;
            case "mp3":
            case "wav":
            case "aac":
            case "m4a":
                return R.drawable.ic_file_audio;
            case "zip":
            case "rar":
            case "7z":
            case "tar":
            case "gz":
                return R.drawable.ic_file_zip;
            case "txt":
            case "md":
                return R.drawable.ic_file_txt;
            // Any unlisted extension, including an empty one, ends here.
            default:
                return R.drawable.ic_file_other;
        }
    }
}
