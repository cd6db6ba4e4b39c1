/*
 * Creates a new TaskRepository each time it is invoked.
 */
package com.milanix.app.union

import com.milanix.app.union.repository.TaskRepository

object TaskRepositoryFactory : () -> TaskRepository {
    override fun invoke(): TaskRepository = TaskRepository()
}
