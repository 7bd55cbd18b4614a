package app.net

import s2.w_2

/**
 * cause may be null; both values pass unchanged to w_2.
 */
public class ClientException(message: String, cause: Throwable?) : w_2(message, cause)
