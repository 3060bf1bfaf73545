package mainthread

import kotlinx.coroutines.m0_2
import kotlinx.coroutines.u1_2

sealed class MainDispatcher : u1_2(), m0_2
