package app.device.controller

/**
 * Marks an object that follows an upload's progress (the web callback adapter registers as one).
 */
interface UploadListener
