package flow

import kotlinx.coroutines.flow.FlowCollector

// Reference to the suspending emit, which takes the continuation as its last argument
internal val EmitReference = FlowCollector<Any?>::emit
