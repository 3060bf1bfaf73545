/*
 * Fetches the feedback types for a module and submits feedback, with or without images.
 * uploadFeedback2 turns picked images that have a uri into ImageInfo entries and hands them to
 * submitFeedback. submitFeedback either uploads the images and then posts through
 * FeedbackUploadAction, or posts the text alone when there are none. Results go to
 * FeedbackTypeObserver and FeedbackDetailObserver, which both receive this presenter and the
 * repository.
 */
package com.oblenor.feature.settings.presenter

import app.base.BaseView
import network.HttpClient
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import media.ImageInfo
import app.feedback.model.PendingImage
import app.support.feedback.ApiEndpoints
import repository.FeedbackUploadAction
import app.settings.repository.SettingsRepository
import app.settings.support.FeedbackDetailObserver
import app.settings.support.FeedbackTypeObserver
import app.settings.support.StringToJsonMapper
import app.api.paths.TransformDispatcher
import contract.FeedbackView
import java.util.HashMap
import java.util.LinkedList

class SettingsFeedbackPresenter(val feedbackView: FeedbackView, repository: SettingsRepository) :
        BasePresenter<BaseView, SettingsRepository>(feedbackView, repository) {

    /**
     * Requests the type list for module. The body comes back as a String and is mapped through
     * StringToJsonMapper before FeedbackTypeObserver sees it.
     */
    fun fetchModuleError(module: String) {
        val model = model
        val api: ApiEndpoints = model.dataSource.api
        LogUtil.d("module:{} showError:{}", module, true)
        val initialCapacity = 1
        val params: MutableMap<String, Any> = HashMap(initialCapacity)
        params["module"] = module
        val observable =
                HttpClient.getInstance()
                        .request(
                                api.buildUrl(api.feedbackTypesPath),
                                params,
                                String::class.java,
                                true)
        val dispatcher = TransformDispatcher(26, StringToJsonMapper)
        val typesObservable = observable.map(dispatcher)
        val observer = FeedbackTypeObserver(this, model)
        typesObservable.subscribe(observer)
    }

    fun uploadFeedback2(images: LinkedList<PendingImage>, module: String, content: String, type: Int) {
        LogUtil.d(
                "uploadFeedback module:{} content:{} type:{} images:{}", module, content, type, images)
        // A single entry without a uri counts as no images, so only text is sent.
        if (images.isEmpty() || images.size == 1 && images.first().uri == null) {
            val imagesSafe = LinkedList<ImageInfo>()
            submitFeedback(imagesSafe, module, content, type)
        } else {
            val imageInfos = LinkedList<ImageInfo>()
            for (image in images) {
                // Entries without a uri are dropped, so [null uri, content uri] yields one
                // ImageInfo. If every entry lacks a uri, the list ends up empty and submitFeedback
                // posts text only.
                if (image.uri == null) {
                    continue
                }
                // Each entry is created as a TypedFile, which the unchecked casts in
                // submitFeedback rely on.
                val imageInfo: ImageInfo = TypedFile()
                imageInfo.setUrl(image.uri.toString())
                imageInfos.add(imageInfo)
            }
            submitFeedback(imageInfos, module, content, type)
        }
    }

    fun submitFeedback(images: LinkedList<ImageInfo>, module: String, content: String, type: Int) {
        LogUtil.d("uploadFeedback module:{} content:{} type:{} images:{}", module, content, type, images)
        val model = model
        val feedbackPostList =
                if (!images.isEmpty()) {
                    // The cast is not checked at runtime, so the list must hold only TypedFile
                    // instances.
                    @Suppress("UNCHECKED_CAST")
                    val api = model.dataSource.uploadImages(images as LinkedList<TypedFile?>)
                    val dispatcher = TransformDispatcher(27, FeedbackUploadAction(model, module,
                            type, content))
                    val observable = api.flatMap(dispatcher)
                    observable
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val api = model.dataSource.publishPost(0, module, type, content, images as List<TypedFile?>)
                    api
                }
        feedbackPostList.subscribe(FeedbackDetailObserver(this, model))
    }

}
