/*
 * Sealed base for main-thread coroutine dispatchers that also support delay.
 */
package mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class MainDispatcher : MainCoroutineDispatcher(), Delay
