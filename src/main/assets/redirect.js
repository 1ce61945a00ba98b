window.location.replace("block.html");
