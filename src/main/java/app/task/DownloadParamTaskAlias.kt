package app.task

/** jobs.DownloadParamTask under the package the home screen imports (start() = execute()). */
typealias DownloadParamTask = jobs.DownloadParamTask
