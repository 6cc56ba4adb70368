package es.dravafen.lanzadera.task

import es.dravafen.lanzadera.types.dto.ErrorDTO

/** The outcome of a task: a result, or an error. */
class ResponseValue<R>(val result: R?, val error: ErrorDTO? = null)
