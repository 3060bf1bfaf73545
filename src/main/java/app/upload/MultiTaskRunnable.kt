/*
 * Runs one of two jobs, chosen by the constructor that built it. The first job passes a device,
 * md5, version and versionCode to the presenter's register-result query, together with the
 * adjusted current seconds. The second scans the given files for a bundle, saves its md5, path,
 * version and versionCode in the default cache, and reports the path through the emitter. target
 * and payload hold different types in each case, and run tells the cases apart only by whether
 * target is a DeviceAddPresenter.
 */
package app.upload

import app.support.CacheHolder
import app.support.DateUtil
import com.oblenor.common.executor.net.bluetooth.UniBleDevice
import com.oblenor.feature.device.presenter.DeviceAddPresenter
import com.oblenor.lib.log.LogUtil
import java.io.File

/**
 * @Description: 多任务线程执行
 */
class MultiTaskRunnable : Runnable {

    private lateinit var md5: String
    private lateinit var version : String
    /**
     * Holds either a DeviceAddPresenter or a list of files, paired with payload as a UniBleDevice
     * or as an emitter respectively.
     */
    private var target: Any? =null
    private var versionCode:Int = 0
    private var payload: Any? = null

    constructor(md5: String, version: String,target:DeviceAddPresenter,versionCode:Int,payload:UniBleDevice?){
        this.target = target
        this.versionCode = versionCode
        this.payload = payload
        this.md5 = md5
        this.version = version
    }
    constructor(target: ArrayList<File>?,md5: String, version: String, versionCode:Int,payload:io.reactivex.ObservableEmitter<String?>){
        this.target = target
        this.md5 = md5
        this.version = version
        this.versionCode = versionCode
        this.payload = payload
    }
    override fun run() {
        if (target is DeviceAddPresenter){
            (target as DeviceAddPresenter).queryRegisterResult(
                versionCode,
                DateUtil.getAdjustedSeconds(),
                payload as UniBleDevice,md5,version
            )
            // Returning here keeps the presenter case from reaching the file and emitter casts
            // below.
            return
        }
        // A null file list makes this non-null cast throw before any file is checked.
        val files = target as ArrayList<File>
        val emitter = payload as io.reactivex.ObservableEmitter<String?>
        for (unzip in files) {
            LogUtil.d("react native file:{} name:{} path:{}",unzip,unzip.name,unzip.absolutePath)
            // Only an existing file whose name ends in "bundle" counts; with no match nothing is
            // cached and the stream fails as an archive without files does.
            if (unzip.exists() && unzip.name.endsWith("bundle")) {
                LogUtil.d("react native bundle 解压成功:{}",unzip)
                CacheHolder.defaultCache.putString("react_native_md5",md5,false)
                CacheHolder.defaultCache.putString("react_native_path",unzip.absolutePath,false)
                CacheHolder.defaultCache.putString("react_native_version",version,true)
                CacheHolder.defaultCache.putInt(versionCode,"react_native_versionCode",true)
                emitter.onNext(unzip.absolutePath)
                // The first matching file ends the stream, so any later files are never examined.
                emitter.onComplete()
                return
            }
        }
        emitter.onError(Exception("file no found"))
    }
}
