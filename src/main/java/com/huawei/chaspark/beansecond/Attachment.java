/*
 * Describes a file to upload, or one block of it, and passes it between Android components as a
 * Parcelable. fileToAttachment builds the whole-file object from a File. splitBlock cuts that
 * object into per-block copies, each with its own offset, byte count and obsUploadUrl.
 * updateProgress adds uploaded bytes into a progress fraction that several threads may update.
 * Writing and reading the parcel follow one fixed field order, so the Parcel constructor and
 * writeToParcel must change together.
 */
package com.huawei.chaspark.beansecond;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import com.huawei.chaspark.SparkApplication;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description   attachment
 */
public final class Attachment implements Parcelable {

    /**
     * Byte position in the source file where this block starts; it stays 0 for the whole-file
     * object and for the first block.
     */
    public long offset;

    /**
     * Block length in bytes; splitBlock caps it at 20971520 (20 MB), which fits an int.
     */
    public int blockSize;
    public int blockIndex;
    /**
     * Defaults to 1 and is carried through the parcel like most fields.
     */
    public int permit = 1;
    // file info
    public transient Uri uri;
    public transient int state;
    /// only for display progressRecord
    public volatile long progressRecord;
    /// only for display progress
    public transient volatile float progress;
    // upload process
    public String eTag;

    public String key;
    public String id; // id
    public String obsUploadUrl;
    public long size; // file size, unit: B
    public String name; // file name
    public String contentId;
    public String createTime;
    public int type;
    /**
     * Like eTag, obsUploadUrl and progressRecord, this is not written to the parcel, so an
     * unparcelled copy holds its default value.
     */
    public transient Disposable disposable;

    public Attachment() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: contentId, createTime, id, key, name,
     * permit, size, type, uri, state, progress, offset, blockSize, blockIndex; any mismatch shifts
     * every later value.
     */
    public Attachment(Parcel in) {
        contentId = in.readString();
        createTime = in.readString();
        id = in.readString();
        key = in.readString();
        name = in.readString();
        permit = in.readInt();
        size = in.readLong();
        type = in.readInt();
        // Uses Uri's class loader so the parcelled Uri subclass can be found while unmarshalling.
        uri = in.readParcelable(Uri.class.getClassLoader());
        state = in.readInt();
        progress = in.readFloat();
        offset = in.readLong();
        blockSize = in.readInt();
        blockIndex = in.readInt();

    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };



    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Convert file to attachment.
     *
     * @param file The file to convert.
     * @return attachment
     */
    public static Attachment fileToAttachment(File file) {
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for that authority. Only uri, size and name are filled in; id, key and the
        // block fields keep their defaults.
        Uri uri = FileProvider.getUriForFile(SparkApplication.getAppContext(), "com.huawei.chaspark.fileprovider", file);
        Attachment attachment = new Attachment();
        attachment.uri = uri;
        attachment.size = file.length();
        attachment.name = file.getName();
        return attachment;
    }

    /**
     * Chunk the attachment file into blocks of at most 20 MB.
     *
     * @param obsBlockCount  The number of block upload addresses for OBS
     * @param obsUploadUrls  obs upload urls
     * @return attachment list
     */
    public List<Attachment> splitBlock(int obsBlockCount, List<String> obsUploadUrls) {
        // Each block copy gets only uri, blockIndex, blockSize, offset and obsUploadUrl; size,
        // name and id stay unset on it. For size 52428800 and obsBlockCount 3, the blocks are
        // offset 0 with 20971520 bytes, offset 20971520 with 20971520 bytes, and offset 41943040
        // with 10485760 bytes.
        List<Attachment> list = new ArrayList<>();
        long blockSize = Math.min(size, 20971520L);
        long offset = 0;
        for (int i = 0; i < obsBlockCount; i++) {
            Attachment obj = new Attachment();
            list.add(obj);
            obj.uri = this.uri;
            obj.blockIndex = i;
            obj.blockSize = (int) blockSize;
            obj.offset = offset;
            // obsUploadUrls must hold at least obsBlockCount entries, or get(i) throws
            // IndexOutOfBoundsException.
            obj.obsUploadUrl = obsUploadUrls.get(i);
            offset += blockSize;
            // The next block length is whatever remains after offset, capped at 20 MB.
            blockSize = Math.min(size - offset, 20971520L);
        }
        return list;
    }

    /**
     * Synchronize update progress
     *
     * @param blockSize number of bytes just uploaded
     */
    public synchronized void updateProgress(long blockSize) {
        // synchronized keeps concurrent callers from losing increments to progressRecord. Example:
        // with size 52428800, a 20971520-byte block sets progress to 0.4. With size 0 the float
        // division gives NaN or Infinity instead of throwing.
        progressRecord += blockSize;
        this.progress = progressRecord * 1.0f / size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must stay identical to the Parcel constructor's.
        dest.writeString(contentId);
        dest.writeString(createTime);
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeInt(permit);
        dest.writeLong(size);
        dest.writeInt(type);
        dest.writeParcelable(uri, flags);
        dest.writeInt(state);
        dest.writeFloat(progress);
        dest.writeLong(offset);
        dest.writeInt(blockSize);
        dest.writeInt(blockIndex);
    }
}
