package app.answer.core.net

/** The quiz server's reply: code 0 = success, msg the server's message, data the payload. */
data class ApiResult<T>(val code: Int = 0, val msg: String? = null, val data: T? = null)
