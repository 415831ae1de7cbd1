package tasks

/** The inbox store that CreateTaskHandler and SaveTask take: [data.Repository]. */
typealias TaskStore = data.Repository
