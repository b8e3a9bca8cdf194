/*
 * Uploads an attachment in one or more PUT requests and then reports the finished file to the
 * server. buildUploadChain picks single or multi-block mode by size and asks for a signature.
 * uploadWithSignature turns the signature into blocks and passes them to uploadBlock, which PUTs
 * each one through a proxied URL on io threads and records the ETags. The collected blocks are
 * then reported with reportUploadInfo. onStart runs on the building thread and progress, finish
 * and error run on the main thread. Any failure ends the stream empty after resultFactory receives
 * null.
 */
package com.huawei.chaspark.upload

import androidx.core.content.FileProvider
import com.huawei.chaspark.SparkApplication
import com.huawei.chaspark.base.BaseResultEntity
import com.huawei.chaspark.beansecond.Attachment
import com.huawei.chaspark.environment.EnvManager
import com.huawei.chaspark.net.RetrofitManager
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import kotlin.math.ceil
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import unnamed.ApiClientFactory
import unnamed.ColumnService
import unnamed.CsrfTokenUtils
import unnamed.ImageViewUtils
import unnamed.Logger
import unnamed.UploadHelper.UploadCallbacks
import unnamed.UrlProxy
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable

/**
 * Result callback: it receives the reported UploadResult data, or null after any failure in the
 * chain.
 */
private typealias Factory = (UploadResult?) -> Unit
object UploadManager {

    /**
     * Swaps a file: URI for a FileProvider content URI built from the canonical path. A null URI,
     * a null path or any other scheme leaves the attachment unchanged. getUriForFile throws when
     * the file lies outside the provider's configured paths, and that error fails the chain.
     */
    private fun resolveFileUri(attachment: Attachment) {
        val uri = attachment.uri ?: return
        if (uri.scheme == "file") {
            val canonicalPath = uri.path?.let { File(it).canonicalPath } ?: return
            attachment.uri = FileProvider.getUriForFile(SparkApplication.getAppContext(),
                                             "com.huawei.chaspark.fileprovider",
                                             File(canonicalPath))
        }
    }
    /**
     * For "upload" the whole attachment is one block at offset 0 that uses signedUrl. Otherwise
     * splitBlock(count, parts) supplies the blocks, and a null uploadParts list is passed as
     * empty.
     */
    private fun uploadWithSignature(
            op: String,
            attachment: Attachment,
            t: BaseResultEntity<UploadSignature>,
            count: Int,
            uploadCall: UploadCallbacks?,
            service: ColumnService,
            columnId: String?,
            resultFactory: Factory?,
            tagString: String?
    ): Observable<BaseResultEntity<UploadResult>> {
        resolveFileUri(attachment)
        val blocks = mutableListOf<Attachment>()
        if (op == "upload") {
            attachment.obsUploadUrl = (t.data as UploadSignature).signedUrl
            attachment.offset = 0
            // buildUploadChain picks "upload" only when size is at most 20971520, so toInt cannot
            // overflow here.
            attachment.blockSize = attachment.size.toInt()
            blocks.add(attachment)
        } else {
            var parts = (t.data as UploadSignature).uploadParts
            if (parts.isNullOrEmpty()) parts = listOf()
            blocks.addAll(attachment.splitBlock(count, parts))
        }
        // toList waits for every block, so the report is sent once with all ETags. A single failed
        // block errors the whole chain, and nothing is reported.
        return uploadBlock(blocks, attachment, uploadCall, (t.data as UploadSignature).contentType)
                .toList()
                .toObservable()
                .flatMap {
                    var mapParts: HashMap<Int, String>? = null
                    // One block sends parts as null. With more blocks, each ETag is keyed by
                    // blockIndex + 1, so blocks 0, 1 and 2 become parts 1, 2 and 3, whatever order
                    // the uploads finish in.
                    if (1 < it.size) {
                        mapParts = HashMap<Int, String>()
                        it.map { block ->
                            mapParts.put(block.blockIndex + 1, block.eTag)
                        }
                    }
                    val uploadInfo = UploadInfo(
                            (t.data as UploadSignature).fileId,
                            attachment.name,
                            attachment.size,
                            (t.data as UploadSignature).obsSuffix,
                            (t.data as UploadSignature).uploadId,
                            mapParts, tagString)
                    // resultFactory runs on the main thread here, before the outer onFinish for
                    // the same item.
                    service.reportUploadInfo(columnId, uploadInfo)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { resultFactory?.invoke(it.data) }
                }
    }

    /**
     * flatMap subscribes each block's PUT on an io thread without waiting for the previous one, so
     * blocks upload concurrently. Each block is emitted with its ETag as its response arrives,
     * which means output order can differ from the order of the list.
     */
    private fun uploadBlock(
            blocks: List<Attachment>,
            attachment: Attachment,
            uploadCallbacks: UploadCallbacks?,
            contentType: String?
    ): Observable<Attachment> {
        return Observable.fromIterable(blocks)
                .flatMap { data ->
                    var url = UrlProxy.toProxyUrl(data.obsUploadUrl,
                                        "${EnvManager.currentConfig().getBaseUrl()}obsupload")
                    // Thrown inside flatMap, this fails the whole upload and goes to
                    // onErrorResumeNext.
                    if (url.isNullOrEmpty()) throw RuntimeException("obs upload url is null!")
                    val mediaType = toMediaType(contentType)
                    // Every block reports progress on the shared attachment, so the callback sees
                    // progress for the whole file, not one block; it gets it on the main thread,
                    // as it gets onFinish and onError, since callers redraw views with it.
                    val fileBody = BlockRequestBody(data, mediaType) { progress: Long ->
                        attachment.updateProgress(progress)
                        val current = attachment.progress
                        AndroidSchedulers.mainThread().scheduleDirect { uploadCallbacks?.onProgress(current) }
                    }
                    val cookie = SharedPreferencesUtils.getParam("csrf_cookie", "")
                    val token = SharedPreferencesUtils.getParam("X-Authorization", "")
                    val request = Request.Builder()
                            .url(url)
                            .header("X-CSRF-TOKEN", CsrfTokenUtils.getToken())
                            .header("X-Authorization", token as String)
                            .header("Cookie", cookie as String)
                            .header("User-Agent", ImageViewUtils.getUserAgent())
                            .put(fileBody)
                            .build()
                    // execute() blocks, so the call is subscribed on io. A 200 stores the Etag
                    // header on the block and emits it. Any other code closes the response and
                    // throws, and create turns that throw, like an IOException from execute, into
                    // onError.
                    Observable.create<Attachment> { emitter ->
                        val response = RetrofitManager.getDownloadOkHttpClient().newCall(request).execute()
                        if (response.code == 200) {
                            data.eTag = response.header("Etag")
                            response.close()
                            emitter.onNext(data)
                            emitter.onComplete()
                        } else {
                            response.close()
                            throw RuntimeException("upload fail code:${response.code},message:${response.message}")
                        }
                    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                }
    }

    /**
     * Falls back to application/octet-stream when the signature has no content type. A malformed
     * non-empty value makes OkHttp's toMediaType throw IllegalArgumentException, which fails the
     * upload.
     */
    private fun toMediaType(contentType: String?): MediaType {
        if (contentType.isNullOrEmpty()) {
            return "application/octet-stream".toMediaType()
        }
        return contentType.toMediaType()
    }

    /**
     * Starts the chain with an empty typeString and stores the Disposable on the attachment.
     * Results arrive only through the callbacks, because subscribe() has no handlers and the chain
     * already turns errors into completion.
     */
    @JvmStatic
    fun uploadAndSubscribe(
            attachment: Attachment,
            columnId: String?,
            uploadCallbacks: UploadCallbacks?,
            resultFactory: Factory?,
            scene: String
    ): Disposable {
        val aBase = buildUploadChain(attachment, columnId, "",  uploadCallbacks,  resultFactory,  scene)

        val disposable = aBase.subscribe()

        attachment.disposable = disposable
        return disposable
    }

    /**
     * Same as uploadAndSubscribe, except the given typeString is passed into the report.
     */
    @JvmStatic
    fun uploadAndSubscribeWithTag(
            attachment: Attachment,
            columnId: String?,
            typeString: String?,
            uploadCallbacks: UploadCallbacks?,
            resultFactory: Factory?,
            scene: String
    ): Disposable {
        val aBase = buildUploadChain(attachment, columnId, typeString,  uploadCallbacks,  resultFactory,  scene)

        val disposable = aBase.subscribe()

        attachment.disposable = disposable
        return disposable
    }

    /**
     * Builds the chain without starting it, but onStart fires right away on the caller's thread,
     * before anything subscribes.
     */
    @JvmStatic
    fun buildUploadChain(
        attachment: Attachment,
        columnId: String?,
        typeString: String?,
        uploadCallbacks: UploadCallbacks?,
        resultFactory: Factory?,
        scene: String
                        ): Observable<BaseResultEntity<UploadResult>> {
        // 文件超过 20MB 时走分块上传
        val op = if (attachment.size > 20971520L) "uploads" else "upload"
        // The size is divided by 20971520 and rounded up: 52428800 bytes gives 2.5, so 3 blocks. A
        // file of exactly 20971520 bytes still goes as one block with a count of 0.
        val blockCount = if (op == "upload") 0 else
            ceil(attachment.size.toDouble() / 20971520).toInt()
        val signatureQo = SignatureQo(op, "ATTACHMENT", attachment.name, blockCount,
                                      attachment.size)

        val service = ApiClientFactory.INSTANCE.create(ColumnService::class.java)
        uploadCallbacks?.onStart()
        // The signature request runs on io, and observeOn then moves onFinish and error handling
        // to the main thread.
        return service.getUploadSignature(signatureQo, scene)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    uploadWithSignature(
                            op,
                            attachment,
                            it,
                            blockCount,
                            uploadCallbacks,
                            service,
                            columnId,
                            resultFactory,
                            typeString)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { uploadCallbacks?.onFinish() }
                .onErrorResumeNext {
                    // Failures from the signature, any block or the report all land here. The
                    // error is logged, onError and resultFactory(null) run on the main thread, and
                    // the stream completes empty, so the bare subscribe() calls never receive an
                    // error.
                    Logger.errorThrowable("UploadManager", it)
                    uploadCallbacks?.onError(it)
                    resultFactory?.invoke(null)
                    Observable.empty()
                }


    }
}
