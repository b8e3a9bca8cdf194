/*
 * Wraps another DataSource so the player can load placeholder URIs. open reads the id and type
 * query parameters, asks TTSRepository for the real download URL, adds the authorization headers
 * from RetrofitManager and opens the upstream source with them. read, getUri, close and
 * addTransferListener all delegate to that upstream source.
 */
package com.huawei.chaspark.audio;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.ParserException;
import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.RawResourceDataSource;

import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.repository.TTSRepository;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

public class TtsDataSource implements DataSource {
    public final TTSRepository ttsRepository;

    public static final class Factory implements DataSource.Factory {

        public final DataSource.Factory upstreamFactory;

        public final Context context;


        public Factory(Context context, DataSource.Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
            this.context = context;
        }

        /**
         * Creates an instance of {@link TtsDataSource}
         *
         * @return The newly created {@link TtsDataSource}.
         */
        @Override
        public DataSource createDataSource() {
            // Each call builds a new upstream source and, through the constructor, a new
            // TTSRepository.
            return new TtsDataSource(
                    context,
                    upstreamFactory.createDataSource()
            );
        }
    }

    /*
     * Resolves the id and type of the placeholder URI into the real audio URL,
     * adds the authorization headers and opens it with the upstream source.
     */
    @Override
    public long open(DataSpec mediaDataSpec) throws IOException {
        String mediaId = mediaDataSpec.uri.getQueryParameter("id");
        String vadString = mediaDataSpec.uri.getQueryParameter("type");
        // Integer.parseInt throws NumberFormatException when the type parameter is missing or not
        // a number, which makes the open fail.
        String target = ttsRepository.findDownloadUrl(mediaId, Integer.parseInt(vadString));
        // No audio of that type for the item: the load fails instead of opening a null URI.
        if (target == null) {
            throw new FileNotFoundException("no speech audio of type " + vadString + " for " + mediaId);
        }
        // Only the headers and URI change; position, length and the other fields of the spec are
        // kept.
        mediaDataSpec = mediaDataSpec.buildUpon().setHttpRequestHeaders(RetrofitManager.getInstance().getAuthorization()).setUri(target).build();
        // Returns the upstream byte count, so the player sees the length of the real resource.
        return this.upstream.open(mediaDataSpec);
    }

    public DataSource upstream;

    public TtsDataSource(Context context, DataSource upstream) {
        this.upstream = upstream;
        ttsRepository = new TTSRepository(context);
    }


    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return upstream.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        // After open this is the resolved URL, not the placeholder.
        return upstream.getUri();
    }

    @Override
    public void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }
}
