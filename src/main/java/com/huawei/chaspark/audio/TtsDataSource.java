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

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import unnamed.TransferObserver;
import unnamed.Closeable2;
import unnamed.MediaRequestSpec;

public class TtsDataSource implements Closeable2 {
    public final TTSRepository ttsRepository;

    public static final class Factory implements Closeable2.Factory {

        public final Closeable2.Factory upstreamFactory;

        public final Context context;


        public Factory(Context context, Closeable2.Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
            this.context = context;
        }

        /**
         * Creates an instance of {@link TtsDataSource}
         *
         * @return The newly created {@link TtsDataSource}.
         */
        @Override
        public Closeable2 createDataSource() {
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
    public long open(MediaRequestSpec mediaDataSpec) throws ParserException, DataSourceException,
            UnsupportedEncodingException {
        // Both the "id" and "type" query parameters must be present; a missing "type" makes
        // parseInt throw NumberFormatException.
        String mediaId = mediaDataSpec.uri.getQueryParameter("id");
        String vadString = mediaDataSpec.uri.getQueryParameter("type");
        String target = ttsRepository.findDownloadUrl(mediaId, Integer.parseInt(vadString));
        // Authorization headers are added to every request, and the URI is replaced with the
        // resolved download URL.
        mediaDataSpec = mediaDataSpec.buildUpon().setRequestHeaders(RetrofitManager.getInstance().getAuthorization()).setUri(target).build();
        return this.upstream.open(mediaDataSpec);
    }

    public Closeable2 upstream;

    public TtsDataSource(Context context, Closeable2 upstream) {
        this.upstream = upstream;
        // A new TTSRepository is created for each data source, and a data source is created for
        // each createDataSource call.
        ttsRepository = new TTSRepository(context);
    }


    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return upstream.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public void close() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException {
        // Closing the upstream source is the only cleanup; this class holds no other resources.
        this.upstream.close();
    }

    @Override
    public void addTransferListener(TransferObserver transferListener) {
        upstream.addTransferListener(transferListener);
    }
}
