// Placeholder for the social privacy scanner's scan script, which UpdateManager.installFiles installs.
